/*
 * Callback interface that receives a raw BaseResultEntity response.
 */
package com.valvirex.customer.net;

import com.valvirex.customer.net.base.BaseResultEntity;

public interface ResponseCallback {

    void onResponse(BaseResultEntity resultEntity);

}
