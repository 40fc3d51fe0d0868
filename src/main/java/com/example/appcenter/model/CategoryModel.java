package com.example.appcenter.model;

import java.util.ArrayList;

/** One app-center category with its apps (sub_category). */
public class CategoryModel {
    private String id;
    private String name;
    private String is_active;
    private ArrayList<SubCategoryModel> sub_category;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public ArrayList<SubCategoryModel> getSub_category() {
        return sub_category;
    }

    public void setSub_category(ArrayList<SubCategoryModel> sub_category) {
        this.sub_category = sub_category;
    }
}
