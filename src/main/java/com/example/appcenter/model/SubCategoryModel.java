package com.example.appcenter.model;

/** One app of an app-center category. */
public class SubCategoryModel {
    private String id;
    private String app_id;
    private String position;
    private String name;
    private String icon;
    private String star;
    private String installed_range;
    private String app_link;
    private String banner;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setInstalledRange(String installed_range) {
        this.installed_range = installed_range;
    }

    public String getAppLink() {
        return app_link;
    }

    public void setAppLink(String app_link) {
        this.app_link = app_link;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
