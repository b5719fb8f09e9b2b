package category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product family as a node value of the category tree: its id, name, parent id and the families
 * under it. The setters return the item so that one can be built in a single expression. Id -1
 * is the synthetic root.
 */
public class CategoryItem implements Serializable {

    private Long id;
    private String name;
    private long parentId;
    private List<CategoryItem> children = new ArrayList<>();
    /**
     * The row the item was selected at in the category tree.
     */
    private int position;

    public Long getId() {
        return id;
    }

    public CategoryItem setId(Long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public CategoryItem setName(String name) {
        this.name = name;
        return this;
    }

    public long getParentId() {
        return parentId;
    }

    public CategoryItem setParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public List<CategoryItem> getChildren() {
        return children;
    }

    public CategoryItem setChildren(List<CategoryItem> children) {
        this.children = children != null ? children : new ArrayList<>();
        return this;
    }

    public int getPosition() {
        return position;
    }

    public CategoryItem setPosition(int position) {
        this.position = position;
        return this;
    }
}
