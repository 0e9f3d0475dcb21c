/* Stand-in for ShareSDK (not served here), called members only: a share platform. */
package cn.sharesdk.framework;

public class Platform {
}
