package be.garmevik.toolkit.model.beans;

//This is the POJO class , which is used to populate profile list view Items
public class ProfileItems {

    private int imageId;
    private String Name;

    public ProfileItems(String name, int imageId) {
        this.Name = name;
        this.imageId = imageId;
    }

    public void setNames(String name) {
        this.Name = name;
    }

    public void setImageIds(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return Name;
    }

    public int getImageId() {
        return imageId;
    }

}
