/*
 * Finds views by id under an optional root view or else under the Activity, and wraps them as
 * bound Nodes. It also keeps a list of added Nodes that can share one click listener.
 */
package taobao.auction.base.tool;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Shanks {
    private Activity activity;
    private String tag = Shanks.class.getSimpleName();
    private View rootView;

    public List<Node> nodes = new ArrayList<Node>();

    public Shanks(Activity act) {
        this.activity = act;
    }

    public Shanks(Fragment fragment) {
        // getActivity returns null for a fragment that is not attached, which leaves only the root
        // for lookups.
        this.activity = fragment.getActivity();
    }

    public Shanks setOnClickListener(View.OnClickListener listener) {
        for (Node n : this.nodes) {
            n.setClickListener(listener);
        }
        return this;
    }

    public Shanks clearNodes() {
        if (this.nodes != null) {
            this.nodes.clear();
        }
        return this;
    }

    public Shanks addNode(int id) {
        // The lookup happens now, so the view must already exist under the root or the activity.
        this.nodes.add(findNode(id));
        return this;
    }

    public Shanks setRoot(View view) {
        this.rootView = view;
        return this;
    }

    public View getRoot() {
        return this.rootView;
    }

    public static Shanks from(FragmentActivity activity) {
        return new Shanks(activity);
    }

    public Activity getActivity() {
        return this.activity;
    }

    public Node findNode(int id) {
        // Once set, the root wins over the activity. With neither set, the lookup fails with a
        // RuntimeException.
        if (this.rootView != null) {
            return new Node(rootView.findViewById(id)).bind(this);
        } else {
            if (this.activity != null) {
                return new Node(this.activity.findViewById(id)).bind(this);
            } else {
                throw new RuntimeException("activity or root must be set!");
            }
        }
    }

    public String getString2(int id) {
        return activity.getResources().getString(id);
    }

    public Node inflateNode(int id, ViewGroup container) {
        return new Node(activity.getLayoutInflater().inflate(id, container)).bind(this);
    }

    public Shanks inflateRoot(int id, ViewGroup container) {
        // With a non-null container, LayoutInflater attaches the inflated layout and returns the
        // container, so the root becomes the container itself.
        this.rootView = activity.getLayoutInflater().inflate(id, container);
        return this;
    }

}
