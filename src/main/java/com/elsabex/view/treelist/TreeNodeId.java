package com.elsabex.view.treelist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 我们文档需要一个id，唯一表示一个文件夹，同时需要表示文件夹的父文件夹，
 * 因此我们的两个注解 TreeNodeId ，TreeNodePid就代表了这两种存储的信息，
 * 在我们遍历文档时就可以根据pid与id算出文件夹的层次和父子关系。
 * 标注了TreeNodeId，就代表我们将用其来表示文件夹自身的id；
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeId {
}
