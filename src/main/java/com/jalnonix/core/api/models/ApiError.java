/*
 * Holds an error body sent by the server, read by Jackson from errorCode, errorMessage and extra,
 * and translates the raw code string into the ApiErrorCode enum so callers can switch on it.
 * Objects built by Jackson keep apiErrorCode null until init() runs, while the two-argument
 * constructor fills it at once. A missing code and an unlisted code both end up as OTHER.
 */
package com.jalnonix.core.api.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiError {

    //Codes
    private static String API_ERROR_CODE_ACCESS_REMOVED = "Api_Session_Company_Access_Removed";
    private static String API_ERROR_CODE_INVALID_CREDENTIALS = "invalid_grant";
    private static String API_ERROR_CODE_INACTIVE_USER = "Account_InactiveUser";
    private static String API_ERROR_CODE_NO_COMPANY = "Account_NoCompany";
    private static String API_ERROR_CODE_INVALID_REQUEST = "invalid_request";
    private static String API_ERROR_CODE_USER_DELETED = "Api_User_Deleted";
    private static String API_ERROR_CODE_USER_DEACTIVATED = "Api_User_Deactivated";
    private static String API_ERROR_CODE_DISABLED_BY_PENDING_PAYMENT = "Api_Session_Company_Disabled_By_Pending_Payment";
    //Domain errors
    private static String API_ERROR_CODE_DOMAIN_DISABLED_PENDING_PAYMENT_MANAGER = "Api_Session_Domain_Disabled_By_Pending_Payment_Manager";
    private static String API_ERROR_CODE_DOMAIN_DISABLED_PENDING_PAYMENT_USER = "Api_Session_Domain_Disabled_By_Pending_Payment_User";
    private static String API_ERROR_CODE_SESSION_OVERWRITTEN = "Api_Session_Overwritten";
    private static String API_ERROR_CODE_UPDATE_COMPANY_DATA = "Companies_cant_update_company_data";
    private static String API_ERROR_CODE_EXPENSE_DUPLICATE = "Invoice_RepeatedNumber";
    private static String API_ERROR_CODE_EXPENSE_INVOICE_DUPLICATE = "Expense_ReconciledExpensePayment_ReconciliationWillBeDeleted";
    private static String API_ERROR_CODE_EXPENSE_RECONCILED_AMOUNTCHANGED_RECONCILIATIONWILLDELETED = "Expense_ReconciledExpensePayment_AmountChanged_ReconciliationWillBeDeleted";
    private static String API_ERROR_CODE_EXPENSE_RECONCILED_AMPUNTPAYMENTCHANGED_RECONCILIATIONWILLDELETED = "Expense_ReconciledExpensePayment_AmountAndPaymentMethodChanged_ReconciliationWillBeDeleted";
    private static String API_ERROR_CODE_EXPENSE_RECONCILENDOPAYMENT_PAYMENTMETHODCHANGED_RECONCILIATIONWILLDELETE = "Expense_ReconciledExpensePayment_PaymentMethodChanged_ReconciliationWillBeDeleted";
    //need email to send email to catalog stock
    private static String API_ERROR_NEED_EMAIL_SEND_EMAIL_CATALOG_STOCK = "Product_EmailToSendStockNotifications_Empty";
    /**
     * Public, unlike the other codes, so outside code can compare it with getErrorCode() directly;
     * static fields like these are not JSON properties.
     */
    public static String API_ERROR_EXCEDED_SPACE_DV = "VirtualDisk_MaxLimitReached";
    private static String API_ERROR_REGISTRATION_EMAIL_ALREADY_EXISTS = "Registration_EmailAlreadyExists";

    /**
     * Filled from errorCode by init() or by the two-argument constructor; the no-argument
     * constructor leaves it null.
     */
    private ApiErrorCode apiErrorCode;

    @JsonProperty("errorCode")
    private String errorCode;

    @JsonProperty("errorMessage")
    private String errorMessage;

    @JsonProperty("extra")
    private ApiErrorExtra extra;

    /**
     * Checks run top to bottom and use exact, case-sensitive equals, except SESSION_OVERWRITTEN,
     * which matches by prefix. So a made-up code such as "Api_Session_Overwritten_Device" also
     * maps there, while "api_user_deleted" in lower case falls through to OTHER. No other listed
     * code starts with that prefix, so moving the prefix check does not change any result.
     */
    private ApiErrorCode generateApiErrorCode(String errorCode) {

        ApiErrorCode mErrorCode;

        // Tested first so the equals and startsWith calls below never run on a null reference.
        if (errorCode == null) {
            mErrorCode = ApiErrorCode.OTHER;
        } else if (errorCode.equals(API_ERROR_CODE_ACCESS_REMOVED)) {
            mErrorCode = ApiErrorCode.ACCESS_REMOVED;
        } else if (errorCode.equals(API_ERROR_CODE_USER_DELETED)) {
            mErrorCode = ApiErrorCode.USER_DELETED;
        } else if (errorCode.equals(API_ERROR_CODE_USER_DEACTIVATED)) {
            mErrorCode = ApiErrorCode.USER_DEACTIVATED;
        } else if (errorCode.startsWith(API_ERROR_CODE_SESSION_OVERWRITTEN)) {
            mErrorCode = ApiErrorCode.SESSION_OVERWRITTEN;
        } else if (errorCode.equals(API_ERROR_CODE_DISABLED_BY_PENDING_PAYMENT)) {
            mErrorCode = ApiErrorCode.DISABLED_BY_PENDING_PAYMENT;
        } else if (errorCode.equals(API_ERROR_CODE_DOMAIN_DISABLED_PENDING_PAYMENT_MANAGER)) {
            mErrorCode = ApiErrorCode.DOMAIN_DISABLED_BY_PENDING_PAYMENT_MANAGER;
        } else if (errorCode.equals(API_ERROR_CODE_DOMAIN_DISABLED_PENDING_PAYMENT_USER)) {
            mErrorCode = ApiErrorCode.DOMAIN_DISABLED_BY_PENDING_PAYMENT_USER;
        } else if (errorCode.equals(API_ERROR_CODE_INVALID_CREDENTIALS)) {
            mErrorCode = ApiErrorCode.INVALID_CREDENTIALS;
        } else if (errorCode.equals(API_ERROR_CODE_INACTIVE_USER)) {
            mErrorCode = ApiErrorCode.INACTIVE_USER;
        } else if (errorCode.equals(API_ERROR_CODE_NO_COMPANY)) {
            mErrorCode = ApiErrorCode.NO_COMPANY;
        } else if (errorCode.equals(API_ERROR_CODE_INVALID_REQUEST)) {
            mErrorCode = ApiErrorCode.INVALID_REQUEST;
        } else if (errorCode.equals(API_ERROR_CODE_UPDATE_COMPANY_DATA)) {
            mErrorCode = ApiErrorCode.UPDATE_COMPANY_DATA;
        } else if (errorCode.equals(API_ERROR_CODE_EXPENSE_DUPLICATE)) {
            mErrorCode = ApiErrorCode.API_ERROR_CODE_EXPENSE_INVOICE_DUPLICATE;
        } else if (errorCode.equals(API_ERROR_CODE_EXPENSE_RECONCILED_AMPUNTPAYMENTCHANGED_RECONCILIATIONWILLDELETED)) {
            mErrorCode = ApiErrorCode.API_ERROR_CODE_EXPENSE_RECONCILED_AMPUNTPAYMENTCHANGED_RECONCILIATIONWILLDELETED;
        } else if (errorCode.equals(API_ERROR_CODE_EXPENSE_RECONCILED_AMOUNTCHANGED_RECONCILIATIONWILLDELETED)) {
            mErrorCode = ApiErrorCode.API_ERROR_CODE_EXPENSE_RECONCILED_AMOUNTCHANGED_RECONCILIATIONWILLDELETED;
        } else if (errorCode.equals(API_ERROR_CODE_EXPENSE_RECONCILENDOPAYMENT_PAYMENTMETHODCHANGED_RECONCILIATIONWILLDELETE)) {
            mErrorCode = ApiErrorCode.API_ERROR_CODE_EXPENSE_RECONCILENDOPAYMENT_PAYMENTMETHODCHANGED_RECONCILIATIONWILLDELETE;
        } else if (errorCode.equals(API_ERROR_NEED_EMAIL_SEND_EMAIL_CATALOG_STOCK)) {
            mErrorCode = ApiErrorCode.API_ERROR_NEED_EMAIL_SEND_EMAIL_CATALOG_STOCK;
        } else if (errorCode.equals(API_ERROR_EXCEDED_SPACE_DV)) {
            mErrorCode = ApiErrorCode.API_ERROR_EXCEDED_SPACE_DV;
        } else if (errorCode.equals(API_ERROR_REGISTRATION_EMAIL_ALREADY_EXISTS)) {
            mErrorCode = ApiErrorCode.API_ERROR_REGISTRATION_EMAIL_ALREADY_EXISTS;
        } else {
            mErrorCode = ApiErrorCode.OTHER;
        }

        return mErrorCode;
    }

    /**
     * The no-argument constructor Jackson can use, since the other constructor has no creator
     * annotation. It sets nothing, so init() must follow before getApiErrorCode() returns a value.
     */
    public ApiError() {

    }

    /**
     * Null on an object read by Jackson until init() has been called.
     */
    public ApiErrorCode getApiErrorCode() {
        return apiErrorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ApiErrorExtra getExtra() {
        return extra;
    }

    /**
     * Call this after errorCode has been read from JSON. It recomputes from the current errorCode,
     * and since errorCode has no setter, a repeat call gives the same result.
     */
    public void init() {
        apiErrorCode = generateApiErrorCode(errorCode);
    }

    /**
     * Returns this so the call can be chained after construction. It changes only the message and
     * leaves errorCode and apiErrorCode as they were.
     */
    public ApiError setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }


    public void setExtra(ApiErrorExtra extra) {
        this.extra = extra;

    }



    /**
     * Error code enumerator
     */
    public enum ApiErrorCode {
        ACCESS_REMOVED,
        USER_DELETED,
        USER_DEACTIVATED,
        SESSION_OVERWRITTEN,
        DISABLED_BY_PENDING_PAYMENT,
        DOMAIN_DISABLED_BY_PENDING_PAYMENT_MANAGER,
        DOMAIN_DISABLED_BY_PENDING_PAYMENT_USER,
        INVALID_CREDENTIALS,
        INACTIVE_USER,
        NO_COMPANY,
        INVALID_REQUEST,
        UPDATE_COMPANY_DATA,
        API_ERROR_CODE_EXPENSE_INVOICE_DUPLICATE,
        API_ERROR_CODE_EXPENSE_RECONCILED_AMPUNTPAYMENTCHANGED_RECONCILIATIONWILLDELETED,
        API_ERROR_CODE_EXPENSE_RECONCILED_AMOUNTCHANGED_RECONCILIATIONWILLDELETED,
        API_ERROR_CODE_EXPENSE_RECONCILENDOPAYMENT_PAYMENTMETHODCHANGED_RECONCILIATIONWILLDELETE,
        API_ERROR_NEED_EMAIL_SEND_EMAIL_CATALOG_STOCK,
        API_ERROR_EXCEDED_SPACE_DV,
        API_ERROR_REGISTRATION_EMAIL_ALREADY_EXISTS,
        /**
         * Covers both a null code and any code that generateApiErrorCode does not list.
         */
        OTHER
    }

    /**
     * Builds an error in code without JSON and derives apiErrorCode at once, so init() is not
     * needed here; extra stays null.
     */
    public ApiError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.apiErrorCode = generateApiErrorCode(errorCode);
    }
}
