package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * Reply of the special-app list; only the list items are read.
 */
public class SpecialAppBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {
            private int id;
            private String name;
            private String packagename;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPackagename() {
                return packagename;
            }

            public void setPackagename(String packagename) {
                this.packagename = packagename;
            }
        }
    }
}
