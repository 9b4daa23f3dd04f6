package com.talvarel.qiyunonline.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree holding one value; a node knows its parent and its children in the order they
 * were attached.
 */
public class TreeNode<T> {

    private T data;
    private TreeNode<T> parent;
    private final List<TreeNode<T>> children = new ArrayList<>();

    public TreeNode(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    /**
     * Moves this node under parent: it leaves the children of its old parent and joins those of
     * the new one (null makes it a root).
     */
    public void setParent(TreeNode<T> parent) {
        // Reattaching to the same parent returns early, so a node never appears twice in one
        // children list.
        if (this.parent == parent) {
            return;
        }
        if (this.parent != null) {
            // The node leaves its old parent before the link changes, so it is never in two
            // children lists at once.
            this.parent.children.remove(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    /**
     * The live list: adding to it directly leaves the child's parent unset.
     */
    public List<TreeNode<T>> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }
}
