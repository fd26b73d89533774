/*
 * Binds a list of downloaded files to rows that show each file's name and a preview picture, and
 * reports taps to a listener. The preview for a file is looked up by name in a preview subfolder
 * of the download folder on external storage. The list is a private copy; setFiles replaces its
 * contents, and the owner must then ask the list to redraw.
 */
package app.deine.cv;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DownloadsRecyclerAdapter extends RecyclerView.Adapter<DownloadsRecyclerAdapter.DownloadsHolder>{

    private List<File> files = new ArrayList<>();
    private Context context;
    private DownloadRecyclerAdapterListener listener;
    File previewDirectory;

    public DownloadsRecyclerAdapter(Collection<File> files, Context context, DownloadRecyclerAdapterListener listener){
        this.files.addAll(files);
        this.context = context;
        // Built from the same string resources the activity uses, so the preview lookup follows
        // wherever the download folder is.
        previewDirectory= FileUtils.getFile(Environment.getExternalStorageDirectory(),context.getString(R.string.downloadDirectory),context.getString(R.string.previewDirectory));
        this.listener=listener;
    }

    @NonNull
    @Override
    public DownloadsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloads,parent,false);
        return new DownloadsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadsHolder holder, final int position) {
        File file = files.get(position);
        String fileName = file.getName();
        // preview image shares the base name with a .png extension
        fileName = fileName.replaceFirst("[.][^.]+$", "");
        fileName=fileName+".png";

        File previewFile = new File(previewDirectory, fileName);
        // Glide loads the picture file and crops it to fill the image view.
        Glide.with(context).load(previewFile).apply(RequestOptions.centerCropTransform()).into(holder.previewImage);
        holder.fileName.setText(file.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFileChoosen(files.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Copies into the existing list instead of keeping the caller's collection; no redraw is
     * triggered here.
     */
    public void setFiles(Collection<File> files){
        this.files.clear();
        this.files.addAll(files);
    }

    public class DownloadsHolder extends RecyclerView.ViewHolder{
        ImageView previewImage;
        TextView fileName;

        public DownloadsHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.fileName);
            previewImage = itemView.findViewById(R.id.previewImage);
        }
    }

    /**
     * Implemented by the hosting screen, which opens the chosen file.
     */
    public interface DownloadRecyclerAdapterListener{
        void onFileChoosen(File file);
    }
}
