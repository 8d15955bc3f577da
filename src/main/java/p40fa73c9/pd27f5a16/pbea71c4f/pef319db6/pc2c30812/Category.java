/*
 * Holds one category's id, name, parent, order text, sub count and flag as plain fields, each set
 * one by one after the no-argument constructor.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812;

/**
 * A TV, VOD or series category. Callers treat visible==true as "hidden" and drop those entries
 * before display.
 */
public class Category {
  private String categoryId;
  private String categoryName;
  /**
   * Defaults to 0 until setParentID is called.
   */
  private int parentId;
  /**
   * Null until set. The order adapter treats null and blank alike when drawing the label.
   */
  private String orderValue;
  private String subCount;
  /**
   * Starts false, so a new category is treated as shown until the flag is set.
   */
  private boolean visible;

  public Category() {
  }

  public String getCategoryID() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public int getParentId() {
    return parentId;
  }

  public void setParentID(int parentId) {
    this.parentId = parentId;
  }

  public String getOrderValue() {
    return orderValue;
  }

  public void setOrderValue(String orderValue) {
    this.orderValue = orderValue;
  }

  public String getSubCount() {
    return subCount;
  }

  public void setSubCount(String subCount) {
    this.subCount = subCount;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
