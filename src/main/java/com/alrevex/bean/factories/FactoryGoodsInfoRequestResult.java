/*
 * Wraps a Meta status and a goods-info body in private fields with accessors, unlike the response
 * types that extend BaseMetaResponse.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.Meta;

public class FactoryGoodsInfoRequestResult {
private Meta meta;
 private FactoryGoodsInfoRequestResultBody body;
 
 public Meta getMeta(){
 	return meta;
 }
 public FactoryGoodsInfoRequestResultBody getBody(){
 	return body;
 }
 
 public void setMeta(Meta meta){
 	this.meta=meta;
 }
 public void setBody(FactoryGoodsInfoRequestResultBody body){
 	this.body=body;
 }
}
