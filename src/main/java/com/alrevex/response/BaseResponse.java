/*
 * Root of the response types; each subclass decides what counts as success.
 */
package com.alrevex.response;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {

    public abstract boolean isSuccess();

}
