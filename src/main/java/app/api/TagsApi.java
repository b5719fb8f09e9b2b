package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.tags.BodyRelatedGrouped;
import com.jalnonix.core.api.models.tags.RelateTagElement;
import com.jalnonix.core.api.models.tags.ResponseRelateTagElement;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.tags.TagGroupedElementResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Tags and the elements they are put on. type is the name of a TagApi.TagElementType
 * ("IssuedInvoice", "Expense", "Customer"...).
 */
public interface TagsApi {

    @GET("tags")
    Call<BaseResponse<List<Tag>>> tags(@Query("startIndex") int startIndex, @Query("numRows") int numRows);

    /**
     * The tag with this text, created first when the company has none yet.
     */
    @PUT("tags/byName")
    Call<BaseResponse<Tag>> tagByName(@Query("name") String name);

    @POST("tags")
    Call<BaseResponse<Tag>> createTag(@Body Tag tag);

    @GET("tags/element/{type}/{elementId}")
    Call<BaseResponse<List<Tag>>> tagsByElement(@Path("elementId") long elementId, @Path("type") String type);

    /**
     * The tags found on any of the listed elements.
     */
    @POST("tags/documents/{type}")
    Call<BaseResponse<List<Tag>>> tagsByDocuments(@Body BodyRelatedGrouped body, @Path("type") String type);

    /**
     * The tags of each listed element.
     */
    @POST("tags/grouped/{type}")
    Call<BaseResponse<List<TagGroupedElementResponse>>> groupedTags(@Body BodyRelatedGrouped body, @Path("type") String type);

    /**
     * Puts the tag on the element, or takes it off when it is already there.
     */
    @POST("tags/relate")
    Call<BaseResponse<ResponseRelateTagElement>> relateTag(@Body RelateTagElement body);

    /**
     * How many elements carry the tag, leaving out the given element.
     */
    @GET("tags/{tagId}/count")
    Call<BaseResponse<Integer>> countTagElements(@Path("tagId") int tagId, @Query("elementId") long elementId, @Query("type") String type);
}
