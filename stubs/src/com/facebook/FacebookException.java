// Stand-in for the Facebook SDK (Facebook Login), a sign-in service: see README, "Stand-ins".
package com.facebook;

public class FacebookException extends RuntimeException {
}
