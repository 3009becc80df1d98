/*
 * Shows the user's saved creations as images loaded by Glide. MyCreationLoadListener switches
 * between the image and the placeholder depending on whether the load succeeds. A tap runs
 * MyCreationClickListener, which casts the listener to MyCreationActivity and passes a share
 * callback for that item to AdManager.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.model.IconData;

import com.brilevel.art.effect.photo.creator.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter {

    public interface MyCreationListener{

    }

    public Context context;
    public ArrayList<IconData> items;
    /**
     * Held for click handling, which casts it to MyCreationActivity.
     */
    public MyCreationListener listener;

    public MyCreationAdapter(Context context, ArrayList<IconData> items, MyCreationListener listener) {

        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_creation_items,parent,false);

        return new MyCreationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCreationViewHolder newHolder = (MyCreationViewHolder) holder;
        IconData iconData = items.get(position);
        // The image view is made visible again on each bind, since a failed load on a recycled
        // holder hides it.
        newHolder.image.setVisibility(View.VISIBLE);
        // Uses the memory cache and keeps only the decoded resource on disk.
        Glide.with(context).load(iconData.imageUri).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new MyCreationLoadListener(this, newHolder)).into(newHolder.image);

        newHolder.itemView.setOnClickListener(new MyCreationClickListener(this,position,newHolder,iconData));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyCreationViewHolder extends RecyclerView.ViewHolder{
        /**
         * The placeholder is shown only by a failed load; a successful load hides it.
         */
        public ImageView placeholder,image;

        public MyCreationViewHolder(View itemView) {
            super(itemView);
            placeholder = itemView.findViewById(R.id.ivPlaceholder);
            image = itemView.findViewById(R.id.ivImage);
        }
    }
}
