package com.jallario.heartrate.mvp.model;

import java.util.List;

/**
 * Reply of getFocusBusinessByManagerId.do: the business group the manager follows and the users
 * in it. Gson fills it from the whole response.
 */
public class GroupBean {
    private Business business;
    private List<UserInfoExtra> userInfo;

    public Business getBusiness() {
        return business;
    }

    public List<UserInfoExtra> getUserInfo() {
        return userInfo;
    }

    public static class Business {
        private String name;

        public String getName() {
            return name;
        }
    }
}
