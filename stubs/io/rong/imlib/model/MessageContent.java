// Stand-in for the IM library's message base class, which no registry serves: no members are
// called on it.
package io.rong.imlib.model;

public abstract class MessageContent {
}
