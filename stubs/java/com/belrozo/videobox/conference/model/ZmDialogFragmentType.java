// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): dialogs the meeting screen opens on request.
package com.belrozo.videobox.conference.model;

public enum ZmDialogFragmentType {
    LanguageInterpretationDialog
}
