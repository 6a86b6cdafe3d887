/*
 * One boolean field is the whole message; it goes out as a Boolean object and is turned back into
 * a primitive when read.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * Asks for the user's profile, or for the product defaults when product is set.
 */
public class LoadDefaultsRequest extends Message {

    private boolean product;

    public LoadDefaultsRequest() {
    }

    public LoadDefaultsRequest(boolean product) {
        this.product = product;
    }

    public boolean isProduct() {
        return product;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Only Boolean.TRUE sets the flag, so a false or missing value reads as false, the same
        // value the no-argument constructor leaves.
        product = Boolean.TRUE.equals(input.readBoolean("product"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeBoolean("product", Boolean.valueOf(product));
    }
}
