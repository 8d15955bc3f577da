package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

/**
 * A menu entry: its title, optional image and the screen it opens (may be null).
 */
public class MenuItem {
  private String title;
  private String imageURI;
  private Class classToLinkTo;

  public MenuItem() {
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getImageURI() {
    return imageURI;
  }

  public void setImageURI(String imageURI) {
    this.imageURI = imageURI;
  }

  public Class getClassToLinkTo() {
    return classToLinkTo;
  }

  public void setClassToLinkTo(Class classToLinkTo) {
    this.classToLinkTo = classToLinkTo;
  }
}
