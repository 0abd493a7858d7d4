/*
 * Empty marker interface that both the image host and the video host interfaces extend.
 */
package net.dorrinix.kbt.task

interface IBaseFileHost
