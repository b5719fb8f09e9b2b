package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.chat.Chat;
import com.jalnonix.core.api.models.chat.ChatMarkAsReadRequest;
import com.jalnonix.core.api.models.chat.ChatSendRequest;
import com.jalnonix.core.api.models.chat.Message;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The support chat. userId picks another user's conversation (for support staff); null means the
 * signed-in user's own. The chat comes in pages: the latest messages, or with dateFrom the ones
 * sent up to that time.
 */
public interface ChatApi {

    @GET("chat")
    Call<BaseResponse<Chat>> getChat(@Query("dateFrom") String dateFrom);

    @GET("chat/unreadCount")
    Call<BaseResponse<Long>> getUnreadCount();

    @PUT("chat/read")
    Call<BaseResponse<Boolean>> markAsRead(@Query("userId") Long userId, @Body ChatMarkAsReadRequest request);

    @POST("chat/messages")
    Call<BaseResponse<Message>> sendMessage(@Query("userId") Long userId, @Body ChatSendRequest request);
}
