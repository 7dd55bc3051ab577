/*
 * Wraps one View with chainable setters for text, colour, visibility, clicks and children.
 * Resources are taken from the Activity of the Shanks the Node is bound to.
 */
package taobao.auction.base.tool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Node {
    private static Map<String, Method> methodCache = new HashMap<String, Method>();
    private View view;
    private Activity activity;
    private Shanks shanks;

    public Node(View view) {
        this.view = view;
    }

    /**
     * The resource-based setters and findChild read activity or shanks, so on an unbound Node they
     * throw a NullPointerException.
     */
    public Node bind(Shanks s) {
        this.activity = s.getActivity();
        this.shanks = s;
        return this;
    }

    public Node setClickListener(View.OnClickListener listener) {
        this.view.setOnClickListener(listener);
        return this;
    }

    public Node setText2(CharSequence text) {
        asTextView().setText(text);
        return this;
    }

    public Node setFormattedText(int id, Object... formatArgs) {
        // Fills in the format arguments; for example, a "%d items" string with 3 gives "3 items".
        asTextView().setText(activity.getResources().getString(id, formatArgs));
        return this;
    }

    public Node setTextColorRes(int id) {
        asTextView().setTextColor(activity.getResources().getColor(id));
        return this;
    }

    public Node makeInvisible() {
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    public Node makeGone() {
        view.setVisibility(View.GONE);
        return this;
    }

    public Node show() {
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public int getVisibility() {
        return view.getVisibility();
    }

    /**
     * Casts without checking, so a view that is not a TextView throws ClassCastException here and
     * in every text setter.
     */
    public TextView asTextView() {
        return (TextView) this.view;
    }

    public ViewGroup asViewGroup() {
        return (ViewGroup) this.view;
    }

    public View getView() {
        return view;
    }

    public Node findChild(int id) {
        // The child keeps this node's Shanks binding. If no view has the id, the Node wraps null
        // and later calls throw.
        return new Node(this.asViewGroup().findViewById(id)).bind(this.shanks);
    }

    public Node addChild(Node child, ViewGroup.LayoutParams params) {
        this.asViewGroup().addView(child.getView(), params);
        return this;
    }

    public Node addChildView(View child, ViewGroup.LayoutParams params) {
        this.asViewGroup().addView(child, params);
        return this;
    }

    public Node removeAllChildren() {
        this.asViewGroup().removeAllViews();
        return this;
    }
}
