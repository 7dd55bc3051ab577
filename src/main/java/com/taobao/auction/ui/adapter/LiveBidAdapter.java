/*
 * Backs a list of bid price choices for a live auction, drawing each price in a ring with optional
 * page labels and a colour for ended, unselected or selected state. Prices come from the
 * constructor's data and are replaced by setBidData when the new LiveBidData carries a non-empty
 * list; that call also resets the selection to the class-wide selectedPosition. Unless paused,
 * tapping a price toggles it as the selection and stores its matching long value in bidData.price.
 * The tap also posts a LiveCanBidEvent on the default EventBus telling listeners whether
 * confirming is allowed. Once ended, taps instead show the bid data's status message as a toast.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.auction.R;
import com.taobao.auction.event.LiveCanBidEvent;
import com.taobao.auction.model.live.LiveBidData;
import com.taobao.auction.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import taobao.auction.base.util.StringUtil;

public class LiveBidAdapter extends ArrayAdapter {

    private List<String> priceList;
    /**
     * Static, so every instance shares it; -1 matches no row, so resetting selectedIndex to it
     * leaves nothing highlighted.
     */
    static int selectedPosition = -1;

    private LayoutInflater inflater;
    Context context;
    boolean ended;
    boolean paused;
    public Toast toast;
    /**
     * Position currently drawn as selected; getView compares against it and the click listener
     * toggles it.
     */
    int selectedIndex;
    LiveBidData bidData;

    /**
     * Guards setBidData so one call's list replacement and bidData assignment do not interleave
     * with another call's.
     */
    private Object lock = new Object();

    public LiveBidAdapter(Context context, int layout, List data) {
        super(context, layout, data);
        priceList = new ArrayList<String>();
        if (data != null) {
            priceList.addAll(data);
        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setBidData(LiveBidData bidData) {
        synchronized (lock) {
            this.selectedIndex = LiveBidAdapter.selectedPosition;
            // An empty list keeps the current prices, so only the selection reset and the refresh
            // take effect.
            if (!bidData.priceListString.isEmpty()) {
                priceList.clear();
                priceList.addAll(bidData.priceListString);
            }
            notifyDataSetChanged();
            this.bidData = bidData;
        }
    }

    @Override
    public Object getItem(int position) {
        return getPrice(position);
    }

    /**
     * Steps the size down by 1 from 17 until the text, measured with a plain Paint, fits maxWidth,
     * and stops at 5. For example, text that first fits at 15 gets 15, and text still too wide at
     * 6 gets 5. A non-positive maxWidth leaves the view's size unchanged.
     */
    public void fitTextSize(String txt, int maxWidth, TextView textView) {
        if (maxWidth > 0) {
            Paint paint = new Paint();
            float defaultSize = 17;
            paint.setTextSize(defaultSize);
            while (true) {
                int minSize = 5;
                if (defaultSize > minSize && paint.measureText(txt) > maxWidth) {
                    defaultSize--;
                    if (defaultSize <= minSize) {
                        defaultSize = minSize;
                        break;
                    } else {
                        paint.setTextSize(defaultSize);
                    }
                } else {
                    break;
                }
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultSize);
        }
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    @Override
    public int getCount() {
        return priceList.size();
    }

    public void setPaused(boolean b) {

        this.paused = b;
    }

    public String getPrice(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is stored as the row's tag so a recycled row skips the view lookups, and
            // the shared click listener is attached only once per new row.
            convertView = inflater.inflate(R.layout.bid_price_layout, null);

            holder = new ViewHolder();

            holder.container = (RelativeLayout) convertView.findViewById(R.id.bid_price_container);
            holder.imageView = (CircleImageView) convertView.findViewById(R.id.bid_price_control_img);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.labelText = (TextView) convertView.findViewById(R.id.bid_price_label);

            holder.container.setOnClickListener(itemClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set again on every call because a recycled container may have held another position; the
        // click listener reads it back as the tapped position.
        holder.container.setTag(position);

        // An empty price hides the label. Otherwise only the first and last rows are labelled,
        // e.g. rows 0 and 4 of five prices; with a single price, row 0 gets the next-page label.
        if (priceList.get(position).equals("")) {
            holder.labelText.setVisibility(View.GONE);
        } else if (position == 0 || position == getCount() - 1) {
            if (position == 0) {
                holder.labelText.setText(R.string.live_bid_next_page);
            } else {
                holder.labelText.setText(R.string.live_bid_last_page);
            }
            holder.labelText.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setVisibility(View.GONE);
        }

        holder.priceText.setText(priceList.get(position));
        fitTextSize(priceList.get(position), 76, holder.priceText);
        // The ended state wins over selection, so every row looks disabled once setEnded(true) has
        // been called, whatever selectedIndex holds.
        if (ended) {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.bid_price_disable));
            holder.labelText.setTextColor(context.getResources().getColor(R.color.bid_price_disable));
            holder.imageView.setImageResource(R.drawable.inspect_ring_disable);
        } else if (this.selectedIndex != position) {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.bid_price_normal));
            holder.labelText.setTextColor(context.getResources().getColor(R.color.label_color));
            holder.imageView.setImageResource(R.drawable.inspect_ring_normal);
        } else {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.bid_price_sel));
            holder.labelText.setTextColor(context.getResources().getColor(R.color.bid_price_sel));
            holder.imageView.setImageResource(R.drawable.inspect_ring_sel);
        }
        return convertView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // While paused, taps are ignored entirely, including the ended-state toast.
            if (paused) {
                return;
            }

            if (!ended) {
                int pos = (Integer) view.getTag();
                LiveCanBidEvent topImageClickEvent = new LiveCanBidEvent();
                // Tapping a new row selects it and enables confirming, with the price at the same
                // index of priceListLong. Tapping the selected row again resets the selection to
                // selectedPosition and disables confirming. In both cases listeners receive the
                // current bidData.
                if (selectedIndex != pos) {
                    selectedIndex = pos;
                    topImageClickEvent.isConfirmClickable = true;
                    bidData.price = bidData.priceListLong[pos];
                    topImageClickEvent.liveBidData = bidData;
                } else {
                    selectedIndex = selectedPosition;
                    topImageClickEvent.isConfirmClickable = false;
                    topImageClickEvent.liveBidData = bidData;
                }
                EventBus.getDefault().post(topImageClickEvent);

                // Redraws so the colours follow the new selectedIndex.
                notifyDataSetChanged();
            } else {
                // 不可选价时提示当前状态信息
                if (bidData.bidStatus == 1 && !StringUtil.isEmpty(bidData.nowStatusMsg)) {
                    // Reuses the first toast made, updating its text, so repeated taps do not
                    // create a new toast each time.
                    if (toast != null) {
                        toast.setText(bidData.nowStatusMsg);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        toast = Toast.makeText(context, bidData.nowStatusMsg, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        }
    };

    /**
     * Holds the views looked up once per row, kept as the row view's tag.
     */
    class ViewHolder {
        RelativeLayout container;
        CircleImageView imageView;
        TextView priceText;
        TextView labelText;
    }
}
