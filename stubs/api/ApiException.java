/**
 * Stand-in for Play services' ApiException: an API call failed with a Status (stubs/, see README).
 */
package api;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {

    private final Status status;

    public ApiException(Status status) {
        super(String.valueOf(status));
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
