package com.example.appcenter.util;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCategoryModel;

import java.util.ArrayList;

/** What the app-center response held, filled by the SplashHomeActivity parsers. */
public class AppData {
    public static ArrayList<AdModel> adModels = new ArrayList<>();
    public static ArrayList<CategoryModel> categories = new ArrayList<>();
    public static ArrayList<CategoryModel> homeCategories = new ArrayList<>();
    public static ArrayList<SubCategoryModel> moreApps = new ArrayList<>();
    /** Paths of the thumbnails downloaded so far. */
    public static ArrayList<String> downloadedItems = new ArrayList<>();
    public static boolean nativeAdEnabled = false;
    public static String nativeAdImage;
    public static String nativeAdLink;
}
