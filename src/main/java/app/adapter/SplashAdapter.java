/*
 * Supplies a practically endless run of identical rows, each inflated from sz_item_splash and
 * holding an image view, with nothing bound per position.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xbywyltjy.ag.R;

public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.SplashViewHolder> {
    @Override
    public SplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sz_item_splash, parent, false);
        return new SplashViewHolder(view);
    }

    /**
     * Nothing is set per position, so every row shows the inflated layout unchanged.
     */
    @Override
    public void onBindViewHolder(SplashViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE rows make scrolling practically endless without any backing data list.
        return Integer.MAX_VALUE;
    }


    public class SplashViewHolder extends RecyclerView.ViewHolder {

        ImageView bgImage;

        public SplashViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.item_bg);
        }
    }
}
