/*
 * Fills ProgramRepository's ProgramConverter, SubCategoryConverter, DateConverter and
 * ImageUrlProvider fields from one provider each. Only these four fields are injected: currentPage
 * is untouched, and the repository reaches APIManager through its static default rather than
 * through an injected field.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.repository.converter.ProgramConverter;
import com.garlavo.app.core.repository.converter.SubCategoryConverter;
import com.garlavo.app.core.util.DateConverter;
import com.garlavo.app.core.util.ImageUrlProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProgramRepositoryMembersInjector implements MembersInjector<ProgramRepository> {
  private final Provider<ProgramConverter> programConverterProvider;
  private final Provider<SubCategoryConverter> subCategoryConverterProvider;
  private final Provider<DateConverter> dateConverterProvider;
  private final Provider<ImageUrlProvider> imageUrlResolverProvider;

  /**
   * Each provider is asserted non-null, which is checked only when Java assertions are enabled; a
   * null provider otherwise fails at the first injection.
   */
  public ProgramRepositoryMembersInjector(
      Provider<ProgramConverter> programConverterProvider, 
      Provider<SubCategoryConverter> subCategoryConverterProvider, 
      Provider<DateConverter> dateConverterProvider, 
      Provider<ImageUrlProvider> imageUrlResolverProvider) {  
    assert programConverterProvider != null;
    this.programConverterProvider = programConverterProvider;  
    assert subCategoryConverterProvider != null;
    this.subCategoryConverterProvider = subCategoryConverterProvider;  
    assert dateConverterProvider != null;
    this.dateConverterProvider = dateConverterProvider;  
    assert imageUrlResolverProvider != null;
    this.imageUrlResolverProvider = imageUrlResolverProvider;
  }

  @Override
  public void injectMembers(ProgramRepository instance) {  
    // Rejecting a null target first means no provider is asked for an object that would be thrown
    // away.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called in field order, once per injection, so a repository gets new or shared
    // converters as the providers decide.
    instance.programConverter = programConverterProvider.get();    
    instance.subCategoryConverter = subCategoryConverterProvider.get();    
    instance.dateConverter = dateConverterProvider.get();    
    instance.imageUrlResolver = imageUrlResolverProvider.get();
  }

  public static MembersInjector<ProgramRepository> create(
      Provider<ProgramConverter> programConverterProvider, 
      Provider<SubCategoryConverter> subCategoryConverterProvider, 
      Provider<DateConverter> dateConverterProvider, 
      Provider<ImageUrlProvider> imageUrlResolverProvider) {  
    return new ProgramRepositoryMembersInjector(programConverterProvider, subCategoryConverterProvider, dateConverterProvider, imageUrlResolverProvider);
  }
}
