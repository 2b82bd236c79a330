/*
 * Shows shops in a RecyclerView whose item size assumes two columns, with an optional header view
 * at adapter position 0. When a header is set, view type 2 marks it and each data index is the
 * adapter position minus one. In a GridLayoutManager the header spans the whole row. The
 * constructor fixes the image size once from the screen width and dimension resources. Each bind
 * rebuilds the row's label strip from the shop's flags, loads its image and fills title and tips.
 * appendShops and replaceShops change the list in place and notify; setShops and setShowDistance
 * only store the new value.
 */
package com.valvirex.customer.shop.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bnesc.customer.R;
import com.valvirex.customer.util.StringUtils;
import com.valvirex.customer.net.ImageLoader;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.view.DiscountLabelView;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter {
    private final Context context;
    private ArrayList<Shop> shops;
    private boolean showDistance = false;
    /**
     * When non-null, it takes adapter position 0 and shifts every shop row down by one.
     */
    private View headerView;

    /**
     * Pixel size of each shop image, computed once so every bind uses the same size.
     */
    private final int itemHeight;
    private final int itemWidth;

    public ShopAdapter(Context context, ArrayList<Shop> shops, boolean showDistance) {
        this.shops = shops;
        this.showDistance = showDistance;
        this.context = context;
        int listPadding = context.getResources().getDimensionPixelOffset(R.dimen.shop_list_padding);
        int itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.shop_item_padding);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Subtracts the list padding on both sides and the item padding on both sides of two
        // columns, then halves. For example, a 1080 px screen with 16 px list padding and 8 px
        // item padding gives (1080 - 32 - 32) / 2 = 508.
        itemWidth = (screenWidth - listPadding * 2 - itemPadding * 4) / 2;
        // Scales the width by the ratio of the image dimensions, multiplying before dividing to
        // limit integer rounding. With a width of 508, a height dimension of 220 and a width
        // dimension of 330, this gives 111760 / 330 = 338 px.
        itemHeight = itemWidth *
                context.getResources().getDimensionPixelOffset(R.dimen.shop_item_img_height) /
                context.getResources().getDimensionPixelOffset(R.dimen.shop_item_img_width);
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView shopImage;
        LinearLayout labelContainer;
        TextView titleView;
        TextView tipsView;
        ShopViewHolder(View itemView) {
            super(itemView);
            // The header reuses this holder type but has none of the row views, so its fields stay
            // null and bind must never be called on it.
            if (itemView != headerView) {
                shopImage = (ImageView) itemView.findViewById(R.id.shop_img);
                labelContainer = (LinearLayout) itemView.findViewById(R.id.label_container);
                titleView = (TextView) itemView.findViewById(R.id.shop_title);
                tipsView = (TextView) itemView.findViewById(R.id.tips);
            }
        }

        void bind(Context context, Shop shop) {
            // Rows are recycled, so the previous shop's labels are removed before the new ones are
            // added.
            labelContainer.removeAllViews();

            // The open or closed label always comes first; the other labels follow in the order of
            // the checks below.
            ImageView businessView = new ImageView(context);
            if (shop.getBusiness() == 1) {
                businessView.setImageResource(R.mipmap.home_label_open);
            } else {
                businessView.setImageResource(R.mipmap.home_label_close);
            }

            labelContainer.addView(businessView);

            if (shop.getCashDiscount() != 0) {
                ImageView cashFullDownView = new ImageView(context);
                cashFullDownView.setImageResource(R.mipmap.home_label_full_down);
                labelContainer.addView(cashFullDownView);
            }
            if (shop.getNewArrival() != 0) {
                ImageView newArrivalView = new ImageView(context);
                newArrivalView.setImageResource(R.mipmap.restaurant_label_new);
                labelContainer.addView(newArrivalView);
            }
            if (shop.getExclusive() != 0) {
                ImageView aloneView = new ImageView(context);
                aloneView.setImageResource(R.mipmap.restaurant_label_only);
                labelContainer.addView(aloneView);
            }
            // Hot sale takes precedence: the recommend label appears only when hot sale is zero.
            if (shop.getHotSale() != 0) {  // have hot sale
                ImageView hotView = new ImageView(context);
                hotView.setImageResource(R.mipmap.home_label_hot);
                labelContainer.addView(hotView);
            } else { // no hot_sale
                if (shop.getRecommend() != 0) {  // have recommend
                    ImageView recommendView = new ImageView(context);
                    recommendView.setImageResource(R.mipmap.home_label_reco);
                    labelContainer.addView(recommendView);
                }

            }
            // A percentage label is added only for a positive discount with type 0; the fraction
            // is multiplied by 100 and truncated, so 0.5 shows 50%.
            if (shop.getDiscount() > 0 && shop.getDiscountType() == 0) {
                DiscountLabelView view = new DiscountLabelView(ShopAdapter.this.context);
                view.setImageResource(R.mipmap.home_label_percentage);
                int discountInt = (int) (shop.getDiscount() * 100);
                view.setText(discountInt + "%");

                labelContainer.addView(view);
            }

            // The image is sized before loading so it fills the precomputed cell.
            shopImage.getLayoutParams().height = itemHeight;
            shopImage.getLayoutParams().width = itemWidth;

            ImageLoader.load(ShopAdapter.this.context, shop.getImage(),
                    R.mipmap.shop_image_placeholder, shopImage, null);

            titleView.setText(shop.getName());
            // With showDistance on, the formatted distance is joined directly in front of the
            // description; no separator is added here.
            tipsView.setText(showDistance ? StringUtils.formatDistance(shop.getDistance())
                    + shop.getDesc() : shop.getDesc());
        }
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    public int toDataIndex(int position) {
        // Turns an adapter position into an index in shops; with a header, position 1 maps to
        // index 0.
        return headerView != null ? position - 1 : position;
    }

    public ShopViewHolder createShopViewHolder(ViewGroup parent, int viewType) {
        // Only the header position reports view type 2, and the header view itself becomes the
        // holder's item view instead of an inflated layout.
        if (headerView != null && viewType == 2) {
            return new ShopViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop, parent, false);
        return new ShopViewHolder(view);
    }

    public ArrayList<Shop> getShops() {
        return shops;
    }

    public void bindViewHolder(ShopViewHolder holder, int position) {
        // The header position is skipped because its holder has no row views to fill.
        if (getItemViewType(position) != 2) {
            // The position bound, not the holder's layout position, which may be stale mid-layout.
            int dataPosition = toDataIndex(position);
            holder.bind(context, shops.get(dataPosition));
        }
    }

    public void setShops(ArrayList<Shop> shops) {
        this.shops = shops;
    }

    /**
     * Setting a header changes the item count and every position, so the whole list is refreshed.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    public void appendShops(ArrayList<Shop> moreShops) {
        // Null or empty input is ignored; otherwise the new rows are reported as inserted starting
        // at the old list size.
        if (moreShops != null && moreShops.size() != 0) {
            int start = shops.size();
            shops.addAll(moreShops);
            notifyItemRangeInserted(start, moreShops.size());
        }
    }

    public void replaceShops(ArrayList<Shop> newShops) {
        // Null or empty input leaves the current shops in place, so this cannot clear the list;
        // otherwise the list is emptied and refilled in place.
        if (newShops != null && newShops.size() != 0) {
            shops.clear();
            shops.addAll(newShops);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero items; a header adds one to the shop count.
        if (shops == null) {
            return 0;
        }
        return headerView != null ? shops.size() + 1 : shops.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the header and exists only at position 0 when a header is set; every other
        // position is type 1, a shop row.
        return (headerView != null && position == 0)
                ? 2 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only when a GridLayoutManager is already set at attach
        // time.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes the full span count so it fills a whole row; each shop
                    // takes one span.
                    return getItemViewType(position) == 2 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created here is a ShopViewHolder, so this cast holds for both header and
        // shop rows.
        bindViewHolder((ShopAdapter.ShopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopViewHolder(parent, viewType);
    }
}
