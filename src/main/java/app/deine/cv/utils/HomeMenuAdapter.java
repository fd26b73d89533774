/*
 * Feeds a RecyclerView with home menu entries. Each row shows an item's name and drawable,
 * optionally tinted, and a click passes the item to the listener given at construction. The theme
 * string chooses the row layout through HomeDisplayType.
 */
package app.deine.cv.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.deine.cv.R;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuHolder> {
    Context context;
    List<HomeMenuItem> menuList;
    HomeMenuListener listener;
    String theme;

    public HomeMenuAdapter(Context context, List<HomeMenuItem> menuList, String theme, HomeMenuListener listener) {
        this.context = context;
        this.menuList = menuList;
        this.listener = listener;
        this.theme = theme;
    }

    @NonNull
    @Override
    public HomeMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The theme is parsed again for each new holder, and viewType plays no part in choosing
        // the layout.
        HomeDisplayType homeDisplayType = HomeDisplayType.fromString(theme);
        int layout = 0;
        // Every display type currently uses the same item layout
        switch (homeDisplayType) {
            case CARD_WITH_ICONS:
            default:
                layout = R.layout.home_menu_item;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new HomeMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMenuHolder holder, int position) {
        final HomeMenuItem item = menuList.get(position);
        // findViewById returns null for ids missing from the layout, so each view is checked
        // before use.
        if (holder.menuName != null) {
            holder.menuName.setText(item.getDisplayName());
        }
        if (holder.menuImage != null) {
            holder.menuImage.setImageDrawable(item.getMenuImage());
            // tint holds a color resource id, resolved to a color int before use; a null tint
            // leaves the filter unchanged.
            if (item.getTint() != null) {
                holder.menuImage.setColorFilter(ContextCompat.getColor(context, item.getTint()));
            }
        }
        // The click reports the item at the position this holder was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMenuSelected(menuList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public class HomeMenuHolder extends RecyclerView.ViewHolder {
        ImageView menuImage;
        TextView menuName;

        public HomeMenuHolder(View itemView) {
            super(itemView);
            // Looks the views up once per holder, so binding does not search the view tree again.
            menuImage = itemView.findViewById(R.id.menuIcon);
            menuName = itemView.findViewById(R.id.menuName);
        }
    }

    public interface HomeMenuListener {
        void onMenuSelected(HomeMenuItem selectedItem);
    }
}
