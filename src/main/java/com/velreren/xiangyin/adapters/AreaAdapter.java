/*
 * Feeds a RecyclerView with a list of areas in two row kinds. Position 0 can be a header whose
 * item name holds JSON, which is decoded into a grid of up to twelve clickable cells; every other
 * row is a plain row showing an area's name. The view type chosen in getItemViewType selects the
 * layout inflated in onCreateViewHolder, and onBindViewHolder passes the name to the matching
 * holder. Taps on plain rows go to the registered OnItemClickListener with their adapter position.
 * Taps on grid cells are posted to the default EventBus as the chosen AreaDataDTO.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.HotAreaSendEntry;
import com.velreren.xiangyin.model.base.AreaDataDTO;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Displays Areas
 */
public class AreaAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Set while attached and cleared on detach; onClick needs it to turn a clicked view into a
     * position.
     */
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Backing list; it must be non-null. When the header is enabled, its first entry carries the
     * JSON rather than a real area.
     */
    private List<AreaDataDTO> areas;
    /**
     * Receives taps on plain rows only; while it is null, taps are ignored.
     */
    private OnItemClickListener listener;
    /**
     * When true, position 0 is rendered as the hot-area grid instead of a plain row.
     */
    private boolean showHotHeader;

    /**
     * Callback for plain-row taps. The position is the adapter position, which RecyclerView
     * reports as NO_POSITION (-1) for a view no longer tied to an item.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * Holder for a plain row showing one area name.
     */
    private static class NormalAreaViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;

        NormalAreaViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.ian_text);
        }

        /**
         * A null name leaves whatever text the recycled view held before.
         */
        public void bindName(String name) {
            if (name != null) {
                nameText.setText(name);
            }
        }
    }

    /**
     * Holder for the header grid of four rows by three cells; each cell is a FrameLayout that
     * takes the click and wraps a TextView with the name. The holder is its own click listener, so
     * cell taps bypass the adapter's listener.
     */
    private static class HotAreaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout row1;
        private FrameLayout row1Cell1, row1Cell2, row1Cell3;
        private TextView row1Text1, row1Text2, row1Text3;

        private LinearLayout row2;
        private FrameLayout row2Cell1, row2Cell2, row2Cell3;
        private TextView row2Text1, row2Text2, row2Text3;

        private LinearLayout row3;
        private FrameLayout row3Cell1, row3Cell2, row3Cell3;
        private TextView row3Text1, row3Text2, row3Text3;

        private LinearLayout row4;
        private FrameLayout row4Cell1, row4Cell2, row4Cell3;
        private TextView row4Text1, row4Text2, row4Text3;
        private FrameLayout hotAreaContainer;
        private LinearLayout hotAreaContent;
        /**
         * Areas decoded by the last bindJson call; onClick indexes into this list, so it must
         * cover every cell made clickable.
         */
        private List<AreaDataDTO> areas;

        HotAreaViewHolder(View itemView) {
            super(itemView);
            hotAreaContainer = (FrameLayout) itemView.findViewById(R.id.hot_area);
            hotAreaContent = (LinearLayout)itemView.findViewById(R.id.hot_area_content);
            row1 = (LinearLayout) itemView.findViewById(R.id.sah_l1);
            row1Cell1 = (FrameLayout) itemView.findViewById(R.id.sah_l1_1);
            row1Text1 = (TextView) itemView.findViewById(R.id.sah_l1_1_text);
            row1Cell2 = (FrameLayout) itemView.findViewById(R.id.sah_l1_2);
            row1Text2 = (TextView) itemView.findViewById(R.id.sah_l1_2_text);
            row1Cell3 = (FrameLayout) itemView.findViewById(R.id.sah_l1_3);
            row1Text3 = (TextView) itemView.findViewById(R.id.sah_l1_3_text);

            row2 = (LinearLayout) itemView.findViewById(R.id.sah_l2);
            row2Cell1 = (FrameLayout) itemView.findViewById(R.id.sah_l2_1);
            row2Text1 = (TextView) itemView.findViewById(R.id.sah_l2_1_text);
            row2Cell2 = (FrameLayout) itemView.findViewById(R.id.sah_l2_2);
            row2Text2 = (TextView) itemView.findViewById(R.id.sah_l2_2_text);
            row2Cell3 = (FrameLayout) itemView.findViewById(R.id.sah_l2_3);
            row2Text3 = (TextView) itemView.findViewById(R.id.sah_l2_3_text);

            row3 = (LinearLayout) itemView.findViewById(R.id.sah_l3);
            row3Cell1 = (FrameLayout) itemView.findViewById(R.id.sah_l3_1);
            row3Text1 = (TextView) itemView.findViewById(R.id.sah_l3_1_text);
            row3Cell2 = (FrameLayout) itemView.findViewById(R.id.sah_l3_2);
            row3Text2 = (TextView) itemView.findViewById(R.id.sah_l3_2_text);
            row3Cell3 = (FrameLayout) itemView.findViewById(R.id.sah_l3_3);
            row3Text3 = (TextView) itemView.findViewById(R.id.sah_l3_3_text);

            row4 = (LinearLayout) itemView.findViewById(R.id.sah_l4);
            row4Cell1 = (FrameLayout) itemView.findViewById(R.id.sah_l4_1);
            row4Text1 = (TextView) itemView.findViewById(R.id.sah_l4_1_text);
            row4Cell2 = (FrameLayout) itemView.findViewById(R.id.sah_l4_2);
            row4Text2 = (TextView) itemView.findViewById(R.id.sah_l4_2_text);
            row4Cell3 = (FrameLayout) itemView.findViewById(R.id.sah_l4_3);
            row4Text3 = (TextView) itemView.findViewById(R.id.sah_l4_3_text);
        }

        /**
         * One parser per holder, reused on every bind.
         */
        private Gson gson = new Gson();

        // The header item's name carries the hot areas as JSON; up to 12 are shown in a 4x3 grid.
        public void bindJson(String json) {
            // Null or empty input hides the whole header section.
            if(json == null || json.isEmpty()) {
                hotAreaContainer.setVisibility(View.GONE);
                hotAreaContent.setVisibility(View.GONE);
                return;
            }
            // Malformed JSON makes Gson throw here, and nothing in this method catches it.
            HotAreaSendEntry hotAreaSendEntry = gson.fromJson(json, HotAreaSendEntry.class);
            if(hotAreaSendEntry == null) {
                hotAreaContainer.setVisibility(View.GONE);
                hotAreaContent.setVisibility(View.GONE);
                return;
            }
            // Shown again because a recycled holder may have been hidden by an earlier bind; an
            // empty list below hides it once more.
            hotAreaContainer.setVisibility(View.VISIBLE);
            hotAreaContent.setVisibility(View.VISIBLE);
            areas = hotAreaSendEntry.getList();
            if(areas == null || areas.size() <= 0) {
                hotAreaContainer.setVisibility(View.GONE);
                hotAreaContent.setVisibility(View.GONE);
                return;
            }
            // All rows are reset first because holders are reused; without this, a shorter list
            // would keep rows from an earlier, longer one.
            row1.setVisibility(View.GONE);
            row2.setVisibility(View.GONE);
            row3.setVisibility(View.GONE);
            row4.setVisibility(View.GONE);
            // Fills cells in reading order, with a one-based counter mapped to list index i - 1.
            // The first cell of each row shows the row and makes its other two cells INVISIBLE, so
            // unused cells keep their space and filled cells stay aligned; later counters reveal
            // those cells. For 5 areas, row 1 has three cells, row 2 shows cells 1 and 2 with cell
            // 3 invisible, and rows 3 and 4 stay GONE. Entries past the twelfth get no cell.
            for(int i = 1; i <= areas.size(); i++) {
                if(i == 1) {
                    row1.setVisibility(View.VISIBLE);
                    row1Cell1.setVisibility(View.VISIBLE);
                    row1Cell2.setVisibility(View.INVISIBLE);
                    row1Cell3.setVisibility(View.INVISIBLE);
                    row1Cell1.setOnClickListener(this);
                    row1Text1.setText(areas.get(i - 1).getName());
                } else if(i == 2) {
                    row1Cell2.setVisibility(View.VISIBLE);
                    row1Cell2.setOnClickListener(this);
                    row1Text2.setText(areas.get(i - 1).getName());
                } else if(i == 3) {
                    row1Cell3.setVisibility(View.VISIBLE);
                    row1Cell3.setOnClickListener(this);
                    row1Text3.setText(areas.get(i - 1).getName());
                } else if(i == 4) {
                    row2.setVisibility(View.VISIBLE);
                    row2Cell1.setVisibility(View.VISIBLE);
                    row2Cell2.setVisibility(View.INVISIBLE);
                    row2Cell3.setVisibility(View.INVISIBLE);
                    row2Cell1.setOnClickListener(this);
                    row2Text1.setText(areas.get(i - 1).getName());
                } else if(i == 5) {
                    row2Cell2.setVisibility(View.VISIBLE);
                    row2Cell2.setOnClickListener(this);
                    row2Text2.setText(areas.get(i - 1).getName());
                } else if(i == 6) {
                    row2Cell3.setVisibility(View.VISIBLE);
                    row2Cell3.setOnClickListener(this);
                    row2Text3.setText(areas.get(i - 1).getName());
                } else if(i == 7) {
                    row3.setVisibility(View.VISIBLE);
                    row3Cell1.setVisibility(View.VISIBLE);
                    row3Cell2.setVisibility(View.INVISIBLE);
                    row3Cell3.setVisibility(View.INVISIBLE);
                    row3Cell1.setOnClickListener(this);
                    row3Text1.setText(areas.get(i - 1).getName());
                } else if(i == 8) {
                    row3Cell2.setVisibility(View.VISIBLE);
                    row3Cell2.setOnClickListener(this);
                    row3Text2.setText(areas.get(i - 1).getName());
                } else if(i == 9) {
                    row3Cell3.setVisibility(View.VISIBLE);
                    row3Cell3.setOnClickListener(this);
                    row3Text3.setText(areas.get(i - 1).getName());
                } else if(i == 10) {
                    row4.setVisibility(View.VISIBLE);
                    row4Cell1.setVisibility(View.VISIBLE);
                    row4Cell2.setVisibility(View.INVISIBLE);
                    row4Cell3.setVisibility(View.INVISIBLE);
                    row4Cell1.setOnClickListener(this);
                    row4Text1.setText(areas.get(i - 1).getName());
                } else if(i == 11) {
                    row4Cell2.setVisibility(View.VISIBLE);
                    row4Cell2.setOnClickListener(this);
                    row4Text2.setText(areas.get(i - 1).getName());
                } else if(i == 12) {
                    row4Cell3.setVisibility(View.VISIBLE);
                    row4Cell3.setOnClickListener(this);
                    row4Text3.setText(areas.get(i - 1).getName());
                }
            }
        }

        /**
         * Maps the tapped cell's id to its list index, where row r, cell c gives (r - 1) * 3 + c -
         * 1. It then posts that AreaDataDTO to the default EventBus for subscribers of that type.
         */
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.sah_l1_1:
                    EventBus.getDefault().post(areas.get(0));
                    break;
                case R.id.sah_l1_2:
                    EventBus.getDefault().post(areas.get(1));
                    break;
                case R.id.sah_l1_3:
                    EventBus.getDefault().post(areas.get(2));
                    break;
                case R.id.sah_l2_1:
                    EventBus.getDefault().post(areas.get(3));
                    break;
                case R.id.sah_l2_2:
                    EventBus.getDefault().post(areas.get(4));
                    break;
                case R.id.sah_l2_3:
                    EventBus.getDefault().post(areas.get(5));
                    break;
                case R.id.sah_l3_1:
                    EventBus.getDefault().post(areas.get(6));
                    break;
                case R.id.sah_l3_2:
                    EventBus.getDefault().post(areas.get(7));
                    break;
                case R.id.sah_l3_3:
                    EventBus.getDefault().post(areas.get(8));
                    break;
                case R.id.sah_l4_1:
                    EventBus.getDefault().post(areas.get(9));
                    break;
                case R.id.sah_l4_2:
                    EventBus.getDefault().post(areas.get(10));
                    break;
                case R.id.sah_l4_3:
                    EventBus.getDefault().post(areas.get(11));
                    break;
            }
        }
    }

    /**
     * Keeps the list reference as given, so later changes to that list appear on the next bind.
     */
    public AreaAdapter(Context context, List<AreaDataDTO> areas, boolean showHotHeader) {

        this.context = context;
        this.areas = areas;
        this.showHotHeader = showHotHeader;
    }

    /**
     * Replaces any earlier listener; passing null stops delivery of plain-row taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Equals the list size, and 0 for an empty list; a null list would throw. When the header
        // is enabled, it counts as one of these items.
        return areas.size() > 0 ? areas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the hot-area header and type 2 a plain row, and onCreateViewHolder relies on
        // these same two values. With showHotHeader false every position is type 2, so entry 0
        // shows its name as plain text.
        return (showHotHeader && position == 0) ? 1 : 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can resolve positions.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For the header row this name is the JSON payload rather than a display name.
        String name = areas.get(position).getName();
        if (holder instanceof NormalAreaViewHolder) {
            NormalAreaViewHolder normalHolder = (NormalAreaViewHolder) holder;
            // A null name skips binding, so the recycled holder keeps its previous content.
            if (name != null) {
                normalHolder.bindName(name);
            }
        } else if (holder instanceof HotAreaViewHolder){
            HotAreaViewHolder hotAreaViewHolder = (HotAreaViewHolder) holder;
            if(name != null) {
                hotAreaViewHolder.bindJson(name);
            }
        }
    }

    /**
     * Handles taps on plain rows, which got this adapter as their listener in onCreateViewHolder.
     * Taps are ignored unless the adapter is attached and a listener is set.
     */
    @Override
    public void onClick(View view) {
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            listener.onItemClick(recyclerView, view, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 1 or 2; getItemViewType produces no others.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_area_hot, parent, false);
                viewHolder = new HotAreaViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_area_normal, parent, false);
                // Only plain rows route taps through the adapter; header cells are wired up in
                // bindJson.
                view.setOnClickListener(this);
                viewHolder = new NormalAreaViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so clicks after detaching are dropped and the adapter stops referring to the old
        // RecyclerView.
        this.recyclerView = null;
    }
}
