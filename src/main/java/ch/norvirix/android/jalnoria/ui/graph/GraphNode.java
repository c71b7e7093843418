/*
 * Holds the state of one node in a graph view: a UUID, a position and a velocity with a mass that
 * callers read and write, a radius used for hit testing, and an attached View that is drawn
 * centered on the position. Touches are matched to a node through isTouched and forwarded as a
 * click on its view by dispatchTouchEvent. setView must be called before draw or
 * dispatchTouchEvent, because both dereference the view.
 */
package ch.norvirix.android.jalnoria.ui.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.UUID;

public class GraphNode
{
    private final UUID   id;
    private float        px, py;      // position
    private float        vx, vy;      // velocity
    private float        mass;        // mass
    private float        radius;      // radius
    private String       label;
    private View         mView;
    private boolean      touched;
    private final Paint  circlePaint;
    private final Paint  labelPaint;

    public GraphNode(UUID id, float x, float y, float r)
    {
        this.id = id;
        this.px = x;
        this.py = y;
        this.radius = r;
        this.vx = 0;
        this.vy = 0;
        // Mass starts at 20 until setMass replaces it.
        this.mass = 20;
        this.touched = false;

        this.circlePaint = new Paint();
        this.circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.circlePaint.setColor(Color.GRAY);

        this.labelPaint = new Paint();
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setColor(Color.parseColor("#FFFFFF"));
        this.labelPaint.setTextSize(32);

        this.label = "";
    }

    public UUID getId()
    {
        return id;
    }

    public float getX()
    {
        return this.px;
    }

    public float getY()
    {
        return this.py;
    }

    public void setRadius(float r)
    {
        this.radius = r;
        // Text size follows the radius, so r = 50 gives 30; the constructor's r does not do this,
        // so the size stays 32 until this is called.
        labelPaint.setTextSize(0.6f * this.radius);
    }

    public float getRadius()
    {
        return this.radius;
    }

    public float getVelocityX()
    {
        return this.vx;
    }

    public float getVelocityY()
    {
        return this.vy;
    }

    public void setMass(float m)
    {
        this.mass = m;
    }

    public float getMass()
    {
        return this.mass;
    }

    public void setLabel(String l)
    {
        this.label = l;
    }

    public void setColor(int colorCode)
    {
        this.circlePaint.setColor(colorCode);
    }

    public void setView(View v)
    {
        mView = v;
    }

    public void draw(Canvas canvas)
    {
        canvas.save();
        // Shifts the canvas so the view's center lands on the node position. Width and height are
        // ints, so their halves round down: a width of 101 at px 200 puts the left edge at 150.
        canvas.translate(this.px - mView.getWidth() / 2, this.py - mView.getHeight() / 2);
        mView.draw(canvas);
        canvas.restore();
    }

    public void setPosition(float x, float y)
    {
       this.px = x;
       this.py = y;
    }

    public void setRandomPosition(float width, float height)
    {
        // Each coordinate is uniform in [0, width) and [0, height) respectively.
        this.setPosition((float) (Math.random() * width), (float) (Math.random() * height));
    }

    public void setVelocity(float vx, float vy)
    {
        this.vx = vx;
        this.vy = vy;
    }

    public boolean isTouched(float x, float y) {
        // The hit area is a circle 20% larger than the node, so with radius 50 a touch up to 60 px
        // from the center counts.
        double dist = Math.sqrt(Math.pow(x-this.px,2) + Math.pow(y-this.py,2));
        return dist < this.radius*1.2;
    }

    public void setTouched(boolean touched){
        this.touched = touched;
        // Only the release, when touched becomes false, is logged.
        if(!touched){
            Log.i("GraphNode","click happened id="+this.id);
        }
    }

    public boolean isPositioned() {
        // True only when both coordinates exceed the radius, so radius 40 at (30, 100) gives
        // false; the right and bottom edges are not checked.
        return (this.px > this.radius && this.py > this.radius);
    }

    public void dispatchTouchEvent(MotionEvent event) {
       // The event itself is ignored; the view's click listener, if one is set, runs instead.
       this.mView.callOnClick();
       Log.v("GraphNode","touch dispatched: ");
    }
}
