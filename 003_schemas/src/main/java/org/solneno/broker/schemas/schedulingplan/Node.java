package org.solneno.broker.schemas.schedulingplan;

/**
 * A node name with the number of slots taken on it.
 */
public class Node implements java.io.Serializable {

    private java.lang.String _content;

    private int _count;

    public Node() {
        super();
    }

    public java.lang.String getContent() {
        return this._content;
    }

    public void setContent(final java.lang.String content) {
        this._content = content;
    }

    public int getCount() {
        return this._count;
    }

    public void setCount(final int count) {
        this._count = count;
    }

}
