/*
 * Declares a Retrofit call that POSTs a form-encoded mail (from, to, subject, text) to a URL
 * chosen per call, with the Authorization header supplied by the caller.
 */
package app.deine.cv.utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @FormUrlEncoded
    @POST
    Call<Void> sendMail(
            @Url String url,
            @Header("Authorization") String authHeader,
            @Field("from") String from,
            @Field("to") String to,
            @Field("subject") String subject,
            @Field("text") String text

    );
}
