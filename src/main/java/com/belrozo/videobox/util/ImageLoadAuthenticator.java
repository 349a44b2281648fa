package com.belrozo.videobox.util;

import java.net.Authenticator;

/**
 * The process-wide authenticator ImageLoadUtil installs. It supplies no credentials, so a server
 * that asks for them gets none, as with no authenticator.
 */
final class ImageLoadAuthenticator extends Authenticator {
}
