/*
 * Glide data fetcher that opens a content or file Uri read-only as a ParcelFileDescriptor through
 * the ContentResolver.
 */
package com.xy.common.xysdk;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UriFdFetcher extends LocalUriFetcher<ParcelFileDescriptor> {

  public UriFdFetcher(ContentResolver resolver, Uri uri) {
    super(resolver, uri);
  }

  @Override
  protected ParcelFileDescriptor loadResource(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    // Mode "r" requests read-only access, and a provider that does not exist makes this call throw
    // FileNotFoundException.
    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    // A null descriptor is turned into FileNotFoundException, so Glide sees a failed load instead
    // of receiving null data.
    if (assetFileDescriptor != null) {
      return assetFileDescriptor.getParcelFileDescriptor();
    }

    throw new FileNotFoundException("FileDescriptor is null for: " + uri);
  }

  @Override
  protected void close(ParcelFileDescriptor data) throws IOException {
    // Glide calls this once it has finished with the data, which releases the descriptor returned
    // by loadResource.
    data.close();
  }

  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }
}
