// Stand-in for the meeting SDK's app engine (no registry serves it): the chat service, present while the user is signed in to chat.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessenger {
}
