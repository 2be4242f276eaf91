package com.dorratro.reward.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorratro.reward.bean.BlackListBean;
import com.dorratro.reward.bean.WhiteListBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home tab stores the server's white list and its apps; the system-app tab stores the black
 * list and reads all three back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardDBManagersTest {

    @Before
    public void setUp() {
        // The managers open reward.db through SpaceApp.getInstance(), which SpaceApp.init sets.
        SpaceApp.mApplication = RuntimeEnvironment.getApplication();
    }

    @Test
    public void whiteListBlackListAndHomeAppsAreStoredAndReadBack() throws Exception {
        // The white list as WhiteListParserUtils_reward hands it to HomeFragment.
        List<WhiteListBean> whiteList = Arrays.asList(
                white(7, 1, "com.example.chat", 3, 1), white(8, 0, "com.example.maps", 1, 2));
        WhiteListDBManager.getInstance().clean();
        WhiteListDBManager.getInstance().insert(whiteList);
        WhiteListDBManager.getInstance().clean();
        WhiteListDBManager.getInstance().insert(whiteList);
        List<WhiteListBean> storedWhite = WhiteListDBManager.getInstance().selectByFilter(null);
        assertEquals(2, storedWhite.size());
        WhiteListBean chat = storedWhite.get(0);
        assertEquals("com.example.chat", chat.getPackagename());
        assertEquals(1, chat.getItem());
        assertEquals(3, chat.getGrade());
        assertEquals(1, chat.getLoadType());
        assertEquals(2, storedWhite.get(1).getLoadType());

        BlackListBean hidden = new BlackListBean();
        hidden.setName("Hidden");
        hidden.setPackagename("com.example.hidden");
        hidden.setHideType(0);
        BlackListBean shortcut = new BlackListBean();
        shortcut.setName("Shortcut");
        shortcut.setPackagename("com.example.shortcut");
        shortcut.setHideType(1);
        BlackListDBManager.getInstance().clean();
        for (BlackListBean bean : Arrays.asList(hidden, shortcut)) {
            BlackListDBManager.getInstance().insert(bean);
        }
        List<BlackListBean> storedBlack = BlackListDBManager.getInstance().selectByFilter(null);
        assertEquals(2, storedBlack.size());
        assertEquals("com.example.hidden", storedBlack.get(0).getPackagename());
        assertEquals(0, storedBlack.get(0).getHideType());
        assertEquals(1, storedBlack.get(1).getHideType());
        // A search by name matches the name, not the row id.
        assertEquals("com.example.shortcut", BlackListDBManager.getInstance().selectByFilter("Short").get(0).getPackagename());
        assertEquals(1, WhiteListDBManager.getInstance().selectByFilter("maps").size());
        HotAppDBManager.getInstance().insert(homeApp("com.example.maps", 2));
        assertEquals(1, HotAppDBManager.getInstance().selectByFilter("maps").size());
        LocalAppDBManager.getInstance().insert(homeApp("com.example.maps", 2));
        assertEquals(1, LocalAppDBManager.getInstance().selectByFilter("maps").size());

        AppInfo first = homeApp("com.example.chat", 1);
        first.adImages = Arrays.asList("http://img.example/a.png", "http://img.example/b.png");
        AppInfoDBManager.getInstance().insert(Arrays.asList(homeApp("com.example.maps", 2), first));
        List<AppInfo> home = AppInfoDBManager.getInstance().selectByFilter(null);
        assertEquals(2, home.size());
        assertEquals("com.example.chat", home.get(0).packageName);
        assertEquals(first.adImages, home.get(0).adImages);
        // Edit mode writes the new order back by row id.
        home.get(0).mDisplayPriority = 3;
        AppInfoDBManager.getInstance().update(home.get(0));
        AppInfoDBManager.getInstance().delete(home.get(1));
        home = AppInfoDBManager.getInstance().selectByFilter(null);
        assertEquals(1, home.size());
        assertEquals("com.example.chat", home.get(0).packageName);
        assertEquals(3, home.get(0).mDisplayPriority);
    }

    private static WhiteListBean white(int id, int item, String packageName, int grade, int loadType) {
        WhiteListBean bean = new WhiteListBean();
        bean.setId(id);
        bean.setItem(item);
        bean.setName(packageName);
        bean.setPackagename(packageName);
        bean.setGrade(grade);
        bean.setLoadType(loadType);
        return bean;
    }

    private static AppInfo homeApp(String packageName, int priority) {
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        info.name = packageName;
        info.mDisplayPriority = priority;
        return info;
    }
}
