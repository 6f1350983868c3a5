/*
 * A mutable holder for a shape's four corner treatments, four corner sizes and four edge holders.
 * The no-argument constructor fills every slot with a default: DefaultCorner treatments, zero-size
 * FixedCornerSize values and DefaultArgsKeyHolder(0) edges. The int constructor leaves every slot
 * null. copy assigns all twelve references to a new ShapeModel, so the model shares the same
 * objects.
 */
package com.calvotro.classtable;

public final class ShapeAppearance {
    public ShapeAppearance() {
        this.topLeftCorner = new DefaultCorner();
        this.topRightCorner = new DefaultCorner();
        this.bottomRightCorner = new DefaultCorner();
        this.bottomLeftCorner = new DefaultCorner();
        this.topLeftCornerSize = new FixedCornerSize(0.0f);
        this.topRightCornerSize = new FixedCornerSize(0.0f);
        this.bottomRightCornerSize = new FixedCornerSize(0.0f);
        this.bottomLeftCornerSize = new FixedCornerSize(0.0f);
        this.topEdge = new DefaultArgsKeyHolder(0);
        this.rightEdge = new DefaultArgsKeyHolder(0);
        this.bottomEdge = new DefaultArgsKeyHolder(0);
        this.leftEdge = new DefaultArgsKeyHolder(0);
    }

    public AppContext topLeftCorner;
    public AppContext topRightCorner;
    public AppContext bottomRightCorner;
    public AppContext bottomLeftCorner;

    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public DefaultArgsKeyHolder topEdge;
    public DefaultArgsKeyHolder rightEdge;
    public DefaultArgsKeyHolder bottomEdge;

    public final ShapeModel copy() {
        // ShapeModel(0) is built first and all twelve of these fields are then overwritten, so its
        // constructor's values for them do not carry through.
        ShapeModel model = new ShapeModel(0);
        model.topLeftCorner = this.topLeftCorner;
        model.topRightCorner = this.topRightCorner;
        model.bottomRightCorner = this.bottomRightCorner;
        model.bottomLeftCorner = this.bottomLeftCorner;
        model.topLeftCornerSize = this.topLeftCornerSize;
        model.topRightCornerSize = this.topRightCornerSize;
        model.bottomRightCornerSize = this.bottomRightCornerSize;
        model.bottomLeftCornerSize = this.bottomLeftCornerSize;
        model.topEdge = this.topEdge;
        model.rightEdge = this.rightEdge;
        model.bottomEdge = this.bottomEdge;
        model.leftEdge = this.leftEdge;
        return model;
    }

    public static void resetTreatment(AppContext treatment) {
        if (treatment instanceof DefaultCorner) {
            ((DefaultCorner) treatment).getClass();
            return;
        }
        if (treatment instanceof CustomCorner) {
            ((CustomCorner) treatment).getClass();
        }
    }

    /**
     * leftEdge is declared apart from the other edges, but the no-argument constructor sets it and
     * copy transfers it like the rest.
     */
    public DefaultArgsKeyHolder leftEdge;

    /**
     * Leaves all twelve slots null, so copy passes nulls to the ShapeModel unless each slot is set
     * first.
     */
    public ShapeAppearance(int i) {}
}
