/*
 * Receives the adapter position of the comment the user chose to delete.
 */
package com.bridelor.adapters;

public interface CommentDeleteListener {
    void delete(int i);
}
