/**
 * Stand-in for Play services' ResolvableApiException: an ApiException whose Status carries a
 * resolution (stubs/, see README).
 */
package api;

import com.google.android.gms.common.api.Status;

public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }
}
