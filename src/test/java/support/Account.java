package support;

import com.android.volley.Response;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.net.NetInterfaceManager_reward;

import org.jz.virtual.utils.BeanUtil;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

/** Logs a user in as UcenterRegisterActivity does: SMS code, register, the bean kept under "UcenterBean_Data". */
public final class Account {
    private Account() {
    }

    public static UcenterBean login(String phone) throws Exception {
        final AtomicReference<Object> sent = new AtomicReference<>();
        NetInterfaceManager_reward.getInstance().requestSendSMS(sent::set, sent::set, phone);
        Wait.until(() -> sent.get() != null);
        final AtomicReference<Object> user = new AtomicReference<>();
        NetInterfaceManager_reward.getInstance().requestRegister(user::set, user::set, phone, StandInServer.smsCode(phone));
        Wait.until(() -> user.get() != null);
        UcenterBean bean = (UcenterBean) user.get();
        BeanUtil.getInstance().saveBean(bean, "UcenterBean_Data");
        return bean;
    }
}
