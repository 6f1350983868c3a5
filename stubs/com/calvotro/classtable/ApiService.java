// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its Retrofit API
// (device-info post), with only the call AppApplication makes.
package com.calvotro.classtable;

import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @POST
    Call<ResponseBody> postPhoneInfo(@Url String url, @Body Map<String, String> body, @HeaderMap Map<String, String> headers);
}
