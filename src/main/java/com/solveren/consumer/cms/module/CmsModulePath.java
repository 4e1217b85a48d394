/*
 * Empty class that declares no members of its own.
 */
package com.solveren.consumer.cms.module;


public class CmsModulePath {
}
