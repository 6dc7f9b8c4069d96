/*
 * Holds one category read from JSON by Gson, with a getter and setter per field. The five server
 * fields map from the snake_case keys named in their annotations.
 */
package com.meltevo.vito.model;

import com.google.gson.annotations.SerializedName;

public class Category
{
    @SerializedName(value = "category_id")
    private int categoryId;
    @SerializedName(value = "category_title")
    private String categoryTitle;
    @SerializedName(value = "category_slogan")
    private String categorySlogan;
    @SerializedName(value = "category_color")
    private String categoryColor;
    @SerializedName(value = "category_img")
    private String categoryImg;
    /**
     * This field has no annotation, so Gson looks for a JSON key named selected. Gson uses the
     * implicit no-argument constructor, so the value stays false when the key is absent.
     */
    private boolean selected = false;

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public void setCategoryTitle(String categoryTitle)
    {
        this.categoryTitle = categoryTitle;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getCategoryTitle()
    {
        return categoryTitle;
    }

    public void setCategorySlogan(String categorySlogan)
    {
        this.categorySlogan = categorySlogan;
    }

    public String getCategorySlogan()
    {
        return categorySlogan;
    }

    public void setCategoryColor(String categoryColor)
    {
        this.categoryColor = categoryColor;
    }

    public String getCategoryColor()
    {
        return categoryColor;
    }

    public void setCategoryImg(String categoryImg)
    {
        this.categoryImg = categoryImg;
    }

    public String getCategoryImg()
    {
        return categoryImg;
    }

    public boolean isSelected()
    {
        return selected;
    }
}
