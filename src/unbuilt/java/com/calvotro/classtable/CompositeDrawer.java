/*
 * Draws a group of DrawOperation children in list order. Each child gets this group's stored
 * matrix along with the caller's renderer, level and canvas.
 */
package com.calvotro.classtable;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class CompositeDrawer extends DrawOperation {
    /**
     * Each child draws on the same canvas after the one before it.
     */
    public final ArrayList children;
    public final Matrix matrix;

    public CompositeDrawer(ArrayList list, Matrix matrix) {
        super();
        this.children = list;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix matrix, ShapeRenderer renderer, int level, Canvas canvas) {
        // children are drawn with the stored matrix, not the one passed in
        for (DrawOperation child : (ArrayList<DrawOperation>) this.children) {
            child.draw(this.matrix, renderer, level, canvas);
        }
    }
}
