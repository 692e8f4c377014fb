/*
 * Declares an empty public class in the utility package with no members.
 */
package cn.hy.network.util;

public class ILog {
}
