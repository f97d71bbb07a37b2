/*
 * Binds chat messages from a cursor into chat rows with the newest last, choosing the sender's or
 * the other side's layout, a day header, and either text or an image. Image messages are looked up
 * in a local images folder. When the file is missing, getView starts one ImageDownloadTask per
 * file name, tracked in pendingDownloads, and meanwhile loads the remote URL. Each task writes
 * into a temp folder off the main thread, then hands the file on to the images folder, clears its
 * pendingDownloads entry and calls notifyDataSetChanged, so the next bind finds the local copy.
 * Image taps reach MediaClickListener with the full URL.
 */
package com.pelrevel.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.r;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.R;
import com.pelrevel.app.api.ApiClient;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class ChatCursorAdapter extends SimpleCursorAdapter {
    Context context;
    MediaClickListener listener;
    LayoutInflater inflater;
    /**
     * Overwritten on every image bind and read only within that same bind.
     */
    File currentFile;
    String imageDir = "", defaultText = "", tempDir;
    /**
     * Keys are image file names, either the last URL segment or the bare message. A key is present
     * from the moment its download starts until its task finishes, which stops repeated binds of
     * the same row from starting duplicate downloads.
     */
    HashMap<String, Integer> pendingDownloads;

    public interface MediaClickListener {
        public void onMediaClick(String uri);
    }

    public ChatCursorAdapter(Context context, Cursor c, String[] from, int[] to, MediaClickListener listener) {
        // getView is overridden and inflates R.layout.chatrow itself, so the layout handed to
        // super is not the one shown.
        super(context, android.R.layout.simple_list_item_1, c, from, to);
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pendingDownloads = new HashMap<>();
        // tempDir lies inside imageDir but in its own subfolder, so a partly written download
        // never sits at the imageDir path that getView checks with exists.
        this.imageDir = Environment.getExternalStorageDirectory() + "/Android/data/" + MyApplication.getInstance().getPackageName() + "/.images/";
        this.tempDir = Environment.getExternalStorageDirectory() + "/Android/data/" + MyApplication.getInstance().getPackageName() + "/.images/.temp/";

        if (!new File(imageDir).exists())
            new File(imageDir).mkdirs();

        if (!new File(tempDir).exists())
            new File(tempDir).mkdirs();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        // A chatrow is inflated and its views cached only when convertView is null. Reused rows
        // keep their last visibility and text, so every branch below resets them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatrow, null);

            holder = new ChatViewHolder();

            holder.fromMeMessage = (EmojiconTextView) convertView.findViewById(R.id.messagefromme);
            holder.fromOtherMessage = (EmojiconTextView) convertView.findViewById(R.id.messagefromother);
            holder.fromOtherDate = (TextView) convertView.findViewById(R.id.chat_datefromother);
            holder.fromMeDate = (TextView) convertView.findViewById(R.id.chat_datefromme);
            holder.fromMeStatusIcon = (ImageView) convertView.findViewById(R.id.iconViewfromme);
            holder.dateHeader = (TextView) convertView.findViewById(R.id.date);
            holder.fromOtherImage = (ImageView) convertView.findViewById(R.id.imagefromother);
            holder.fromMeImage = (ImageView) convertView.findViewById(R.id.imagefromme);
            holder.fromMeLayout = (RelativeLayout) convertView.findViewById(R.id.frommelayout);
            holder.fromOtherLayout = (RelativeLayout) convertView.findViewById(R.id.fromotherlayout);

            convertView.setTag(holder);

        } else
            holder = (ChatViewHolder) convertView.getTag();

        // Rows are shown newest last, so the cursor is read in reverse order
        Cursor c = getCursor();
        // Example: with 5 messages, position 0 reads cursor row 4 and position 4 reads row 0.
        c.moveToPosition(c.getCount() - 1 - position);
        final int fromMe = c.getInt(c.getColumnIndex("from_me"));
        long date = c.getLong(c.getColumnIndex("date"));
        final String message = c.getString(c.getColumnIndex("message"));
        String subject = c.getString(c.getColumnIndex("subject"));
        int messageStatus = c.getInt(c.getColumnIndex("message_status"));

        // The header shows only when this row's formatted day differs from the row displayed just
        // above. Because of the reversed order, moveToNext reaches that row: position 2 of 5 reads
        // row 2, and the row above is row 3. moveToPrevious then restores the cursor before later
        // reads. Position 0 always shows the header.
        if (position > 0) {
            String dateString = MyApplication.formatDate(date);
            c.moveToNext();
            String dateStringPrevious = MyApplication.formatDate(c.getLong(c.getColumnIndex("date")));
            c.moveToPrevious();

            if (dateString.equalsIgnoreCase(dateStringPrevious)) {
                holder.dateHeader.setVisibility(View.GONE);
            } else {
                holder.dateHeader.setVisibility(View.VISIBLE);
                holder.dateHeader.setText(MyApplication.formatDate(date));
            }
        } else {
            holder.dateHeader.setVisibility(View.VISIBLE);
            holder.dateHeader.setText(MyApplication.formatDate(date));
        }

        // A from_me of 0 is drawn on the other side's layout; any other value counts as sent by
        // this user.
        if (fromMe == 0) {
            holder.fromMeLayout.setVisibility(View.GONE);
            holder.fromOtherLayout.setVisibility(View.VISIBLE);
            holder.fromOtherDate.setText(MyApplication.formatTime(date));

            // A null, empty or CHAT subject, in any case, means a text message. Any other subject
            // means the message column holds an image, either as a full https URL or as a file
            // name on the server.
            if (subject != null) {
                if (subject.equalsIgnoreCase("")) {
                    holder.fromOtherMessage.setText(message);
                    holder.fromOtherImage.setVisibility(View.GONE);
                    holder.fromOtherMessage.setVisibility(View.VISIBLE);
                } else if (subject.equalsIgnoreCase("CHAT")) {
                    holder.fromOtherMessage.setText(message);
                    holder.fromOtherImage.setVisibility(View.GONE);
                    holder.fromOtherMessage.setVisibility(View.VISIBLE);
                } else {
                    holder.fromOtherImage.setVisibility(View.VISIBLE);
                    holder.fromOtherMessage.setVisibility(View.GONE);

                    // An empty image message shows only the placeholder drawable and starts no
                    // download.
                    if (!message.equalsIgnoreCase("")) {
                        String imageName = message.contains("https://") ? message.substring(message.lastIndexOf("/") + 1) : message;
                        currentFile = new File(imageDir + imageName);

                        if (currentFile.exists()) {
                            r.a(context).a("file:///" + currentFile.getAbsolutePath()).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).b().a(R.drawable.placeholder).b(R.drawable.placeholder).a(holder.fromOtherImage);
                        } else {
                            // Only the first bind of a missing image starts a task. Later binds
                            // made while it runs find the name pending and only load the remote
                            // URL. The download URL is built the same way as in the click handler.
                            if (!pendingDownloads.containsKey(imageName)) {
                                pendingDownloads.put(imageName, position);

                                if (message.contains("https://")) {
                                    new ImageDownloadTask().execute(new String[]{message});
                                } else {
                                    new ImageDownloadTask().execute(new String[]{ApiClient.getBaseUrl() + "images/MediaImage/" + message});
                                }
                            }

                            // While no local copy exists, the image is also loaded straight from
                            // its remote URL, so the row is not left blank until the download
                            // finishes.
                            if (message.contains("https://")) {
                                r.a(context).a(message).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).a(R.drawable.placeholder).b().b(R.drawable.placeholder).a(holder.fromOtherImage);
                            } else {
                                r.a(context).a(ApiClient.getBaseUrl() + "images/MediaImage/" + message).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).a(R.drawable.placeholder).b().b(R.drawable.placeholder).a(holder.fromOtherImage);
                            }
                        }
                    } else {
                        r.a(context).a(R.drawable.placeholder).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).b().a(R.drawable.placeholder).b(R.drawable.placeholder).a(holder.fromOtherImage);
                    }
                }
            } else {
                holder.fromOtherMessage.setText(message);
                holder.fromOtherImage.setVisibility(View.GONE);
                holder.fromOtherMessage.setVisibility(View.VISIBLE);
            }

            // The listener is set on every bind so that a recycled row does not keep the previous
            // message's URL; message is final, so the closure holds this row's value.
            holder.fromOtherImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.contains("https://"))
                        listener.onMediaClick(message);
                    else
                        listener.onMediaClick(ApiClient.getBaseUrl() + "images/MediaImage/" + message);
                }
            });

        } else {
            holder.fromMeLayout.setVisibility(View.VISIBLE);
            holder.fromOtherLayout.setVisibility(View.GONE);
            holder.fromMeDate.setText(MyApplication.formatTime(date));

            // Status 0 shows a single tick; any other value shows a double tick.
            if (messageStatus == 0) {
                holder.fromMeStatusIcon.setImageResource(R.mipmap.single_tick);
            } else {
                holder.fromMeStatusIcon.setImageResource(R.mipmap.double_tick);
            }

            // Follows the same rules as the received branch: text for a null, empty or CHAT
            // subject; otherwise the image comes from imageDir, or is downloaded once and loaded
            // remotely meanwhile.
            if (subject != null) {
                if (subject.equalsIgnoreCase("")) {
                    holder.fromMeMessage.setText(message);
                    holder.fromMeImage.setVisibility(View.GONE);
                    holder.fromMeMessage.setVisibility(View.VISIBLE);
                } else if (subject.equalsIgnoreCase("CHAT")) {
                    holder.fromMeMessage.setText(message);
                    holder.fromMeImage.setVisibility(View.GONE);
                    holder.fromMeMessage.setVisibility(View.VISIBLE);
                } else {
                    holder.fromMeImage.setVisibility(View.VISIBLE);
                    holder.fromMeMessage.setVisibility(View.GONE);

                    if (!message.equalsIgnoreCase("")) {
                        String imageName = message.contains("https://") ? message.substring(message.lastIndexOf("/") + 1) : message;
                        currentFile = new File(imageDir + imageName);

                        if (currentFile.exists()) {
                            r.a(context).a("file:///" + currentFile.getAbsolutePath()).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).b().a(R.drawable.placeholder).b(R.drawable.placeholder).a(holder.fromMeImage);
                        } else {
                            if (!pendingDownloads.containsKey(imageName)) {
                                pendingDownloads.put(imageName, position);

                                if (message.contains("https://")) {
                                    new ImageDownloadTask().execute(new String[]{message});
                                } else {
                                    new ImageDownloadTask().execute(new String[]{ApiClient.getBaseUrl() + "images/MediaImage/" + message});
                                }
                            }

                            if (message.contains("https://")) {
                                r.a(context).a(message).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).a(R.drawable.placeholder).b().b(R.drawable.placeholder).a(holder.fromMeImage);
                            } else {
                                r.a(context).a(ApiClient.getBaseUrl() + "images/MediaImage/" + message).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).a(R.drawable.placeholder).b().b(R.drawable.placeholder).a(holder.fromMeImage);
                            }
                        }
                    } else {
                        r.a(context).a(R.drawable.placeholder).a((int) context.getResources().getDimension(R.dimen.dim_180), (int) context.getResources().getDimension(R.dimen.dim_180)).b().a(R.drawable.placeholder).b(R.drawable.placeholder).a(holder.fromMeImage);
                    }
                }
            } else {
                holder.fromMeMessage.setText(message);
                holder.fromMeImage.setVisibility(View.GONE);
                holder.fromMeMessage.setVisibility(View.VISIBLE);
            }

            holder.fromMeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.contains("https://"))
                        listener.onMediaClick(message);
                    else
                        listener.onMediaClick(ApiClient.getBaseUrl() + "images/MediaImage/" + message);
                }
            });

        }

        return convertView;
    }

    /**
     * Uses the raw AsyncTask type. doInBackground runs downloadFile off the main thread, and
     * onPostExecute runs moveToMediaDir on it. Each task serves one URL, so its url and fileName
     * fields belong to that download alone.
     */
    class ImageDownloadTask extends AsyncTask {

        String url = "";
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because execute is always handed a String[], which, as the varargs
            // argument, becomes params itself.
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            // object is the downloaded file name, or null when downloadFile failed.
            moveToMediaDir((String) object);
        }

        protected void moveToMediaDir(String result) {
            super.onPostExecute(result);

            // Both files are named by the URL's last segment, which matches the pendingDownloads
            // key from getView. For a bare name m without slashes, the URL ends in
            // images/MediaImage/m, which gives m back.
            File tempFile = new File(tempDir + url.substring((url.lastIndexOf("/") + 1)));
            File mediaFile = new File(imageDir + url.substring((url.lastIndexOf("/") + 1)));

            // A failed download is no longer pending, so the next bind of its row tries again.
            if (result == null) {
                pendingDownloads.remove(mediaFile.getName());
                return;
            }

            try {
                // The temp file is deleted and the name released from pendingDownloads only when
                // this call returns without an IOException. notifyDataSetChanged then rebinds the
                // rows so they load the file from imageDir.
                com.kbeanie.multipicker.utils.b_2.a(tempFile, mediaFile);

                tempFile.delete();
                pendingDownloads.remove(fileName);
                notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        protected String downloadFile(String... params) {
            // url is stored before anything can fail, so moveToMediaDir can still derive the file
            // names after a failed download. The local URL declared below shadows this field.
            url = params[0];

            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);

                fileName = params[0].substring((params[0].lastIndexOf("/") + 1));

                // Output stream
                output = new FileOutputStream(tempDir + params[0].substring(params[0].lastIndexOf("/") + 1));
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total counts the bytes read so far. For a 2000-byte file read in 1024-byte
                    // chunks, the published percentages are 51, then 100.
                    total += count;

                    // publishing the progress....
                    publishProgress(new String[]{"" + (int) ((total * 100) / lenghtOfFile)});
                    output.write(data, 0, count);
                }

                // On success the streams are closed here and fileName is returned. Any exception,
                // including a failed connection, is printed and leads to the null at the end.
                output.flush();
                output.close();
                input.close();
                return fileName;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes whichever streams were opened and ignores errors on close. After a
                // successful run both are already closed, and closing them again has no effect.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                }
            }

            return null;
        }
    }

    /**
     * Holds one chatrow's views so that recycled rows skip findViewById. Every row carries both
     * the sender's and the other side's views, and getView hides one of the two layouts.
     */
    class ChatViewHolder {
        EmojiconTextView fromMeMessage, fromOtherMessage;
        TextView fromMeDate, fromOtherDate, dateHeader;
        ImageView fromMeStatusIcon;
        ImageView fromMeImage, fromOtherImage;
        RelativeLayout fromOtherLayout, fromMeLayout;
    }
}
