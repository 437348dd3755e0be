/*
 * Builds a category tree from a JSON response, where each node carries an id, a name, a brand id
 * and a list of child nodes. getCategory checks stats and passes each element of data to
 * GetProductCategoryModel. That method recurses into childvalue, so the tree is as deep as the
 * JSON nesting. A stats value other than 1, or a JSONException, makes getCategory return null.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProductCategoryModel {
    private int categoryId;
    private String  categoryName;
    private List<ProductCategoryModel> childCategory;
    private int brandId;

    public ProductCategoryModel(){}

    public ProductCategoryModel(int categoryId,String categoryName,int brandId, List<ProductCategoryModel> childCategory){
        this.categoryId=categoryId;
        this.categoryName=categoryName;
        this.childCategory=childCategory;
        this.brandId=brandId;
    }

    /**
     * On success it returns a new list, which is empty when data is an empty array. An element
     * that fails inside GetProductCategoryModel is added as a null entry rather than stopping the
     * list, because that method catches its own JSONException.
     */
    public static List<ProductCategoryModel> getCategory(String json){
        try{
            JSONObjectProcess jsonObjectProcess=new JSONObjectProcess(json);
            if(jsonObjectProcess.getInt("stats")==1){
                List<ProductCategoryModel> list=new ArrayList<>();
                ProductCategoryModel productCategoryModel=new ProductCategoryModel();
                productCategoryModel.setCategoryName("全部");
                JSONArrayProcess jsonArrCategorys=jsonObjectProcess.getJSONArray("data");
                for(int i=0;i<jsonArrCategorys.length();i++){
                    list.add(GetProductCategoryModel(jsonArrCategorys.getJSONObject(i)));
                    }
                return list;
                }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    private static ProductCategoryModel GetProductCategoryModel(JSONObjectProcess jsonCategory){
        try {
            ProductCategoryModel productCategoryModel=new ProductCategoryModel();
            productCategoryModel.setCategoryId(jsonCategory.getInt("categoryid"));
            productCategoryModel.setCategoryName(jsonCategory.getString("value"));
            // A missing brandId key stores 0, so categories without one read back a brand id of 0.
            if(jsonCategory.has("brandId"))
                productCategoryModel.setBrandId(jsonCategory.getInt("brandId"));
            else
                productCategoryModel.setBrandId(0);
            List<ProductCategoryModel> childCategory=new ArrayList<>();
            // Leaf categories may omit childvalue. The null check in the loop condition then skips
            // the loop and leaves an empty child list rather than a null one.
            JSONArrayProcess jsonChildCategory=jsonCategory.getJSONArrayOrNull("childvalue");
            for(int i=0;jsonChildCategory!=null&&i<jsonChildCategory.length();i++){
                // A child that fails to parse is stored as null in its parent's list, and the
                // parent itself is still returned.
                childCategory.add(GetProductCategoryModel(jsonChildCategory.getJSONObject(i)));
            }
            productCategoryModel.setChildCategory(childCategory);
            return  productCategoryModel;
        }catch (JSONException e){
            // malformed category: reported as null
        }
        return null;
    }



    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ProductCategoryModel> getChildCategory() {
        return childCategory;
    }

    public void setChildCategory(List<ProductCategoryModel> childCategory) {
        this.childCategory = childCategory;
    }


    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
