/*
 * Implements both services with one OkHttp client and one Gson instance. Each post builds a
 * request body and wraps the work in Single.fromCallable, so nothing is sent until the Single is
 * subscribed. The blocking request then runs on the subscriber's thread. Both posts go through
 * call, which posts to the server address plus a path, checks the HTTP status, then checks the
 * ApiResponse success flag, and hands back its data.
 */
package api;

import android.content.Context;

import com.belbeza.lucid.mobile.app.views.submissions.model.ApiError;
import com.belbeza.lucid.mobile.app.views.submissions.model.ApiResponse;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.joda.time.Instant;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import app.core.StringIds;
import app.support.MimeTypes;
import http.HttpStatusError;
import io.reactivex.rxjava3.core.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The reports server over HTTP: submissions are posted as JSON to "submissions", images as
 * multipart (field imageFile) to "media". The server answers with an ApiResponse. Its address is
 * the setting "server_url" of the "submissions" preferences, else the submissions_server_url
 * resource.
 */
public class RemoteService implements SubmissionService, MediaService {

    /**
     * Content type of the submission bodies; media bodies take theirs from the file's MIME type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Only fields marked with Gson's Expose annotation are written or read, and Joda Instants go
     * through the adapter below.
     */
    private final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(Instant.class, new InstantAdapter())
            .create();

    public RemoteService(Context context) {
        // Keeping the application context rather than the one passed in means a long-lived service
        // does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public String getServerUrl() {
        String url = context.getSharedPreferences("submissions", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(StringIds.submissions_server_url));
        // Adds the slash that call relies on, since call appends the path directly: a setting
        // ending in "api" becomes "api/", and the media path then gives "api/media".
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    public Single postSubmission(Submission submission) {
        // The request runs only on subscription, and each subscription sends it again.
        return Single.fromCallable(() -> {
            RequestBody body = RequestBody.create(JSON, gson.toJson(submission));
            Submission stored = (Submission) call("submissions", body, new TypeToken<ApiResponse<Submission>>() { }.getType());
            // The caller's own Submission object is changed and returned. It gets the server's
            // uid, and the current time when the server sent no submit date.
            submission.uid = stored.uid;
            submission.submitDate = stored.submitDate != null ? stored.submitDate : Instant.now();
            return submission;
        });
    }

    @Override
    public Single uploadMedia(Media media, File file) {
        // The MIME type is looked up from the file's path. The part is sent under the field name
        // imageFile with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypes.getMimeType(file.getPath())), file);
        return postMedia(media, MultipartBody.Part.createFormData("imageFile", file.getName(), requestBody));
    }

    @Override
    public Single postMedia(Media media, MultipartBody.Part filePart) {
        return Single.fromCallable(() -> {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addPart(filePart);
            // addField leaves out null values, so an unset field is not sent as an empty string.
            addField(builder, "submission", media.submission);
            addField(builder, "filename", media.filename);
            addField(builder, "caption", media.caption);
            addField(builder, "media_type", media.mediaType);
            Media stored = (Media) call("media", builder.build(), new TypeToken<ApiResponse<Media>>() { }.getType());
            // The server's Media object is returned, with the caller's local id written over it so
            // the caller can match the result to its own record.
            stored.id = media.id;
            return stored;
        });
    }

    private static void addField(MultipartBody.Builder builder, String name, String value) {
        if (value != null) {
            builder.addFormDataPart(name, value);
        }
    }

    /**
     * Runs synchronously on the calling thread. It throws HttpStatusError for a non-success
     * status, and ApiError when the body is empty or the response reports failure. Otherwise it
     * returns the data in the type named by the token.
     */
    private Object call(String path, RequestBody body, Type responseType) throws IOException {
        Request request = new Request.Builder().url(getServerUrl() + path).post(body).build();
        // Try-with-resources closes the response on every path, including the throws.
        try (Response response = client.newCall(request).execute()) {
            // The body is read before the status check, and a missing body counts as empty text.
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new HttpStatusError(response.code(), response.message());
            }
            // Gson returns null for empty text, which the next check turns into "empty response".
            ApiResponse<?> apiResponse = gson.fromJson(text, responseType);
            if (apiResponse == null || !apiResponse.isSuccess()) {
                throw new ApiError(apiResponse != null ? apiResponse.getMessage() : "empty response");
            }
            return apiResponse.getData();
        }
    }

    /** Dates travel as ISO-8601 text. */
    private static class InstantAdapter implements com.google.gson.JsonSerializer<Instant>,
            com.google.gson.JsonDeserializer<Instant> {

        @Override
        public com.google.gson.JsonElement serialize(Instant src, Type type,
                com.google.gson.JsonSerializationContext context) {
            return new com.google.gson.JsonPrimitive(src.toString());
        }

        @Override
        public Instant deserialize(com.google.gson.JsonElement json, Type type,
                com.google.gson.JsonDeserializationContext context) {
            // Text that is not a valid instant makes parse throw, which fails the whole response.
            return Instant.parse(json.getAsString());
        }
    }
}
