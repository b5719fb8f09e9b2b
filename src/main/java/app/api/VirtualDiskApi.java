package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskCreateFolderRequest;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskCreateFolderResponse;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The virtual disk: folders and files of the company, and the files attached to documents.
 * startFileId pages a file list: only files after that id are listed (0 for the first page).
 */
public interface VirtualDiskApi {

    @POST("files/folder")
    Call<BaseResponse<VirtualDiskCreateFolderResponse>> createFolder(@Body VirtualDiskCreateFolderRequest request);

    /**
     * Deletes a file or folder and answers its id.
     */
    @DELETE("files/{apiId}")
    Call<BaseResponse<Long>> deleteFile(@Path("apiId") String apiId);

    @GET("files/{id}")
    Call<BaseResponse<VirtualDiskFile>> getFile(@Path("id") String id);

    /**
     * The contents of a folder; 0 is the root.
     */
    @GET("files/folder/{folderId}")
    Call<BaseResponse<List<VirtualDiskFile>>> listFolder(@Path("folderId") long folderId);

    /**
     * The contents of a folder given by id, or by code for the system folders.
     */
    @GET("files/folder/{idOrCode}/children")
    Call<BaseResponse<List<VirtualDiskFile>>> listFolderChildren(@Path("idOrCode") String idOrCode, @Query("startFileId") long startFileId);

    /**
     * Files attached to a delivery note.
     */
    @GET("accounting/deliveryNotes/{id}/files")
    Call<BaseResponse<List<VirtualDiskFile>>> listFiles(@Path("id") long deliveryNoteId, @Query("startFileId") long startFileId);

    /**
     * Files attached to an estimate.
     */
    @GET("accounting/estimates/{id}/files")
    Call<BaseResponse<List<VirtualDiskFile>>> listRecentFiles(@Path("id") long estimateId, @Query("startFileId") long startFileId);

    /**
     * Files attached to a customer or provider.
     */
    @GET("entities/{id}/files")
    Call<BaseResponse<List<VirtualDiskFile>>> listPendingFiles(@Path("id") long entityId, @Query("startFileId") long startFileId);

    /**
     * Files attached to an expense.
     */
    @GET("accounting/{period}/expenses/{id}/files")
    Call<BaseResponse<List<VirtualDiskFile>>> listSharedFiles(@Path("period") String period, @Path("id") long expenseId, @Query("startFileId") long startFileId);

    @GET("accounting/{period}/invoices/issued/{id}/files")
    Call<BaseResponse<List<VirtualDiskFile>>> listIssuedInvoiceAttachments(@Path("period") String period, @Path("id") long invoiceId, @Query("startFileId") long startFileId);

    @GET("accounting/{period}/invoices/received/{id}/files")
    Call<BaseResponse<List<VirtualDiskFile>>> listReceivedInvoiceAttachments(@Path("period") String period, @Path("id") long invoiceId, @Query("startFileId") long startFileId);

    @GET("accounting/{period}/invoices/amortized/{id}/files")
    Call<BaseResponse<List<VirtualDiskFile>>> listAmortizedInvoiceAttachments(@Path("period") String period, @Path("id") long invoiceId, @Query("startFileId") long startFileId);
}
