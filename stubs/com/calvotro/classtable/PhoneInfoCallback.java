// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: the answer to its
// device-info post; ignores it.
package com.calvotro.classtable;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PhoneInfoCallback implements Callback<ResponseBody> {
    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {}
    @Override public void onFailure(Call<ResponseBody> call, Throwable t) {}
}
