/*
 * Declares no members, so it holds only what BaseMetaResponse defines.
 */
package com.alrevex.bean.homes;

import com.alrevex.response.BaseMetaResponse;

public class CityWideIfHaveRedPacketResponse extends BaseMetaResponse {

}
